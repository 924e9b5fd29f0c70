/*
 * Adds a zoom scale to BoundedRect. Reported edges are pulled toward the pivot by 1/scale, and
 * offsets stored by setBound are divided by the scale when read. Touch points are scaled around
 * the pivot before the base transform and unscaled after it. setScale optionally rubber-band
 * clamps the scale, refreshes the cached width, height and center, constrains, notifies listeners
 * and refreshes again. onUpdate later snaps the scale into its limits unless locked.
 */
package unnamed;

import java.util.LinkedList;

public class ZoomableRect extends BoundedRect {
   private float centerX; //center of the current bounds

   private float centerY; //center of the current bounds

   /**
    * Cached size of the current bounds, 0 until setScale or setBound first runs; only those two
    * methods refresh it.
    */
   private float width;

   private float height;

   private boolean locked; /* Suspends clamping of the scale to <minScale, maxScale> range in onUpdate */

   protected float scale = 1.0f; //current scale

   /**
    * Both limits start at -1, so setScaleLimits must be called before an unlocked onUpdate, or the
    * scale is pinned to -1.
    */
   protected float minScale = -1.0f; //minimum scale

   protected float maxScale = -1.0f; //maximum scale

   protected boolean clampEnabled = false; //when true setScale clamps the scale to the limits, allowing a slight overshoot

   private float leftOffset = 0.0f;
   private float topOffset = 0.0f;
   private float rightOffset = 0.0f;
   private float bottomOffset = 0.0f;

   /**
    * AlbumLoadListener objects told the new scale on each setScale; release sets this to null, so
    * later adds or scale changes throw.
    */
   private LinkedList listeners = new LinkedList();

   public ZoomableRect(float leftBound, float topBound, float rightBound, float bottomBound) {
      super(leftBound, topBound, rightBound, bottomBound);
   }

   @Override
   public synchronized void onUpdate(float secondsElapsed) {
      super.onUpdate(secondsElapsed);
      if (!locked) {
         if (scale > maxScale) {
            scale = maxScale;
         }
         if (scale < minScale) {
            scale = minScale;
         }
      }
   }

   /**
    * While locked, onUpdate leaves the scale as set, including any rubber-band overshoot.
    */
   public void lockScale() {
      locked = true;
   }

   public void unlockScale() {
      locked = false;
   }

   public float getScale() {
      return scale;
   }

   public void notifyListeners() {
      for (int i = 0, size = listeners.size(); i < size; ++i) {
         ((AlbumLoadListener) listeners.get(i)).onZoomChanged(scale);
      }
   }

   public void setScale(float scale) {
      this.scale = scale;
      // With clamping on, the scale may overshoot the limits slightly; onUpdate pulls it back once
      // unlocked.
      if (clampEnabled) {
         clampScaleToLimits();
      }

      // getBound divides offsets by the scale, so the cache is refreshed before constrain and the
      // listeners run.
      width = getBound(2) - getBound(1);
      height = getBound(6) - getBound(5);
      centerX = getBound(1) + width * 0.5f;
      centerY = getBound(5) + height * 0.5f;
      if (constrainEnabled) {
         constrain();
      }

      // Listeners receive this.scale, which after clamping may differ from the argument.
      for (int i = 0, size = listeners.size(); i < size; ++i) {
         ((AlbumLoadListener) listeners.get(i)).onZoomChanged(this.scale);
      }

      // Refreshed again so the cache reflects any bounds change made by constrain or a listener.
      width = getBound(2) - getBound(1);
      height = getBound(6) - getBound(5);
      centerX = getBound(1) + width * 0.5f;
      centerY = getBound(5) + height * 0.5f;
   }

   public void setScaleLimits(float minScale, float maxScale) {
      this.minScale = minScale;
      this.maxScale = maxScale;
   }

   public void setClampEnabled(boolean enabled) {
      clampEnabled = enabled;
   }

   public void addListener(AlbumLoadListener object) {
      listeners.add(object);
   }

   public void clearListeners() {
      listeners.clear();
   }

   /**
    * After release, setScale, addListener and notifyListeners throw, because the listener list is
    * null.
    */
   public void release() {
      clearListeners();
      listeners = null;
      owner = null;
   }

   /**
    * At scale 1 the base edge is returned. Otherwise the edge moves toward the pivot: pivot 100,
    * left 0, scale 2 gives 100 − 100/2 = 50.
    */
   @Override
   public float getLeft() {
      float result;
      if (scale == 1.0f) {
         result = super.getLeft();
      } else {
         final float center_x = getPivotX();
         final float left = super.getLeft();
         result = center_x - (center_x - left) / scale;
      }
      return result;
   }

   @Override
   public float getRight() {
      float result;
      if (scale == 1.0f) {
         result = super.getRight();
      } else {
         final float center_x = getPivotX();
         final float right = super.getRight();
         result = center_x + (right - center_x) / scale;
      }
      return result;
   }

   /**
    * Same pivot scaling as getLeft, applied on the Y axis.
    */
   @Override
   public float getTop() {
      float result;
      if (scale == 1.0f) {
         result = super.getTop();
      } else {
         final float center_y = getPivotY();
         final float top = super.getTop();
         result = center_y - (center_y - top) / scale;
      }
      return result;
   }

   @Override
   public float getBottom() {
      float result;
      if (scale == 1.0f) {
         result = super.getBottom();
      } else {
         final float center_y = getPivotY();
         final float bottom = super.getBottom();
         result = center_y + (bottom - center_y) / scale;
      }
      return result;
   }

   /**
    * The usable maximum shrinks as the scale grows: at scale 2 it is halved.
    */
   @Override
   public float getMaxWidth() {
      return super.getMaxWidth() / scale;
   }

   @Override
   public float getMaxHeight() {
      return super.getMaxHeight() / scale;
   }

   @Override
   public float getWidth() {
      return width;
   }

   @Override
   public float getHeight() {
      return height;
   }

   @Override
   public float getCenterX() {
      return centerX;
   }

   @Override
   public float getCenterY() {
      return centerY;
   }

   /**
    * Stores the distance from the base extreme, which getBound divides by the current scale.
    * Example: minX 0, setting flag 1 to 100 reads back as 50 at scale 2. Only flags 1, 2, 5 and 6
    * are accepted.
    */
   @Override
   public void setBound(int flag, float value) {
      switch (flag) {
         case 1:
            leftOffset = value - minX;
            minXDirty = true;
            break;

         case 2:
            topOffset = value - maxX;
            boundsDirty = true;
            break;

         case 5:
            rightOffset = value - minY;
            boundsDirty = true;
            break;

         case 6:
            bottomOffset = value - maxY;
            boundsDirty = true;
            break;

         default:
            throw new IllegalArgumentException("Wrong Bound type!");
      }
      width = getBound(2) - getBound(1);
      height = getBound(6) - getBound(5);
      centerX = getBound(1) + width * 0.5f;
      centerY = getBound(5) + height * 0.5f;
   }

   /**
    * Flags 1 and 2 read minX and maxX plus their offsets; flags 5 and 6 read minY and maxY plus
    * theirs. Each offset is divided by the current scale, so zooming in pulls a bound toward its
    * base value.
    */
   @Override
   public float getBound(int flag) {
      float value;
      switch (flag) {
         case 1:
            value = minX + leftOffset / scale;
            break;

         case 2:
            value = maxX + topOffset / scale;
            break;

         case 5:
            value = minY + rightOffset / scale;
            break;

         case 6:
            value = maxY + bottomOffset / scale;
            break;

         default:
            throw new IllegalArgumentException("Wrong Bound type!");
      }
      return value;
   }

   /**
    * Touch points are scaled around the pivot before the base transform, and restoreTransform
    * undoes this in reverse order. Both use the shared ScratchBuffer.coords array.
    */
   @Override
   protected void applyTransform(TouchPoint touchPoint) {
      final float scale = this.scale;
      if (scale != 1.0f) {
         ScratchBuffer.coords[0] = touchPoint.getX();
         ScratchBuffer.coords[1] = touchPoint.getY();
         MatrixMath.scaleAround(ScratchBuffer.coords, scale, scale, getPivotX(), getPivotY());
         touchPoint.setPosition(ScratchBuffer.coords[0], ScratchBuffer.coords[1]);
      }
      super.applyTransform(touchPoint);
   }

   @Override
   protected void restoreTransform(TouchPoint touchPoint) {
      super.restoreTransform(touchPoint);
      final float scale = this.scale;
      if (scale != 1.0f) {
         ScratchBuffer.coords[0] = touchPoint.getX();
         ScratchBuffer.coords[1] = touchPoint.getY();
         MatrixMath.unscaleAround(ScratchBuffer.coords, scale, scale, getPivotX(), getPivotY());
         touchPoint.setPosition(ScratchBuffer.coords[0], ScratchBuffer.coords[1]);
      }
   }

   /**
    * Clamps scale to the range defined by min and max scale, allowing for slight
    * over dragging when scale is near limits (rubber effect).
    */
   private void clampScaleToLimits() {
      // Example: with maxScale 3, a scale of 3.1 becomes 3.03; with minScale 0.5, a scale of 0.4
      // becomes 0.485.
      if (scale > maxScale + 0.03f) {
         scale = maxScale + 0.03f;
      }
      if (scale < minScale - 0.015f) {
         scale = minScale - 0.015f;
      }
   }
}
