/*
 * Per-node update handler that flips a cover to a newly loaded texture. The first frame starts a
 * flip modifier. After 0.15 s the texture passed in through setValue is cut into a full region and
 * swapped in.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.Main;

class ClickAnimationState extends TouchHolder {
    private boolean firstFrame = true;
    private float elapsed;
    final PlaneSceneNode owner;

    ClickAnimationState(PlaneSceneNode owner) {
        this.owner = owner;
    }

    @Override
    public void reset() {
        elapsed = 0.0f;
        firstFrame = true;
        owner.unregisterUpdateHandler(this);
    }

    @Override
    public void onUpdate(float deltaTimeSeconds) {
        if (firstFrame) {
            firstFrame = false;
            if (owner.isFlipped()) {
                // Already showing art: turns from 0 to 90 degrees over 0.15 s, the same time the
                // swap waits.
                owner.registerEntityModifier(new FlipModifier(0.15f, 0, 90));
                // Zeroed so the frame that starts the flip does not count toward the 0.15 s.
                deltaTimeSeconds = 0;
            } else {
                // Showing the icon: a 0.3 s turn from 180 to 360, with the swap at its halfway
                // point.
                owner.registerEntityModifier(new FlipModifier(0.3f, 180, 360));
                deltaTimeSeconds = 0;
            }
        }

        elapsed += deltaTimeSeconds;
        if (elapsed > 0.15f) {
            GlTexture texture = (GlTexture) getValue();
            owner.unregisterUpdateHandler(this);
            if (texture == null) {
                return;
            }

            GlTextureRegion cloneModifier = RegionFactory.extractRegion(
                    texture, 0, 0, texture.getWidth(),
                    texture.getHeight(), false);

            if (owner.isFlipped()) {
                FlipModifier q = new FlipModifier(0.15f, 90, 0);
                owner.registerEntityModifier(q);

                Main activity = (Main) ((ActivityHolder) owner.getParent().getParent().getParent()).getActivity();
                // Unloads the old art before the region is replaced, while getTextureRegion still
                // points at it.
                activity.getGlEngine().getTextureManager().unloadTexture(owner.getTextureRegion().getTexture());
            }

            owner.setTextureRegion(cloneModifier);
            owner.flipped = true;
        }
    }
}
