package unnamed;

public interface SettingsBase extends BaseCallbacks
{
}
