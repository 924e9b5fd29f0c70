package unnamed;

public interface DatabaseChangeListener {

	public void onDatabaseChanged();
}
