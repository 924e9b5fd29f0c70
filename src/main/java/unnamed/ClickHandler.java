/*
 * Runs the delayed handling of a media button, acting on the click count and hook state gathered
 * on the service by the time it runs. A held hook triggers the long-press function, one click
 * toggles between pause and play, two clicks trigger the double-click function and three or more
 * the triple-click function, each read from preferences. The click count is reset to zero at the
 * end, whichever branch ran.
 */
package unnamed;

import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.PrefsUtils;
import com.belmenix.nplayer_1.audio.PrefsUtils.ButtonClick;
import com.belmenix.nplayer_1.audio.PrefsUtils.ButtonFunc;

public class ClickHandler implements Runnable {
    final AudioService service;

    public ClickHandler(AudioService service){
        this.service = service;
    }

    @Override public void run() {
        Logger.info("Player", "Clicks = " + AudioService.getClickCount(service));

        // A held hook is checked first, so a long press never also fires a click action.
        if(AudioService.isHookPressed(service)) {
            Logger.info("Player", "MEDIA: Long click!");
            ButtonFunc long_function = PrefsUtils.getButtonFunc(service, ButtonClick.LONG);
            AudioService.setIgnoreNextClick(service,true);
            // A function other than NEXT or PREV leaves playback unchanged.
            if(long_function == ButtonFunc.NEXT)
                (AudioService.getPlayerOf(service)).next();
            else if(long_function == ButtonFunc.PREV)
                (AudioService.getPlayerOf(service)).prev();
        }

        else if (AudioService.getClickCount(service) == 1) {
            Logger.info("Player", "MEDIA: Single click!");

            if((AudioService.getPlayerOf(service)).isPlaying())
                (AudioService.getPlayerOf(service)).pause();
            else
                (AudioService.getPlayerOf(service)).playCurrent();

        } else if (AudioService.getClickCount(service) == 2) {
            Logger.info("Player", "MEDIA: Double click!!");
            ButtonFunc double_function = PrefsUtils.getButtonFunc(service, ButtonClick.DOUBLE);
            if(double_function == ButtonFunc.NEXT)
                (AudioService.getPlayerOf(service)).next();
            else if(double_function == ButtonFunc.PREV)
                (AudioService.getPlayerOf(service)).prev();

        } else if (AudioService.getClickCount(service) >= 3) {
            Logger.info("Player", "MEDIA: Triple click!!!");
            ButtonFunc triple_function = PrefsUtils.getButtonFunc(service, ButtonClick.TRIPLE);
            if(triple_function == ButtonFunc.NEXT)
                (AudioService.getPlayerOf(service)).next();
            else if(triple_function == ButtonFunc.PREV)
                (AudioService.getPlayerOf(service)).prev();
        }

        AudioService.setClickCount(service, 0);
    }
}
