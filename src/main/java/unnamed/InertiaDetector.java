/*
 * Turns the end of a touch drag into a decaying fling. Touch events feed a VelocityTracker, and
 * release computes a velocity and starts inertia on the MotionTarget. Each onUpdate then shrinks
 * the speed and moves the target by the per-frame distance divided by the scale at release. The
 * target calls back onBoundsReached to stop one axis and reset to stop all motion; the fling ends
 * once both axes are stopped.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

public class InertiaDetector implements UpdateHandler2, InertiaListener {
   /**
    * Direction of the fling on each axis, +1 or -1, so the velocity fields can hold magnitudes
    * only.
    */
   private byte signX, signY;
   private float velocityX, velocityY;
   private float scaleAtFling; //scale is important because panning is performed in absolute scene coords
   private boolean flinging;
   /**
    * Share of the release speed on each axis; every frame the decayed speed is split along these.
    */
   private float unitX, unitY;
   private VelocityTracker velocityTracker;

   /**
    * Both axes start stopped, so onUpdate applies no motion before the first fling.
    */
   private boolean xStopped = true;
   private boolean yStopped = true;
   private boolean enabled = true;

   private boolean xDecayed = false;
   private boolean yDecayed = false;

   private float speed = 0f;
   private MotionTarget target;

   public InertiaDetector(MotionTarget target) {
      this.target = target;
      this.target.setInertiaListener(this);
   }

   /**
    * Expects ACTION_DOWN first: MOVE, UP and CANCEL all use the tracker obtained on DOWN.
    */
   public void onTouchEvent(TouchPoint touchPoint) {
      if (!enabled) {
         return;
      }
      final int action = touchPoint.getAction();
      final MotionEvent event = touchPoint.getMotionEvent();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            // A fresh tracker per gesture; startFling recycles it on UP or CANCEL.
            velocityTracker = VelocityTracker.obtain();
            flinging = false;
            velocityTracker.addMovement(event);
            break;

         case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);
            break;

         case MotionEvent.ACTION_UP:
         // A cancelled gesture starts a fling exactly like a release.
         case MotionEvent.ACTION_CANCEL:
            velocityTracker.addMovement(event);
            startFling();
            break;

         default:
            break;
      }
   }

   private void startFling() {
      // Velocity in pixels per second, each axis capped at 2000 in magnitude.
      velocityTracker.computeCurrentVelocity(1000, 2000);
      // Negated, so the stored signs point opposite to the finger's direction of travel.
      float velX = -velocityTracker.getXVelocity();
      float velY = -velocityTracker.getYVelocity();
      velocityTracker.recycle();
      // A zero velocity counts as the negative direction.
      signX = (byte) (velX > 0 ? 1 : -1);
      signY = (byte) (velY > 0 ? 1 : -1);
      velocityX = Math.abs(velX);
      velocityY = Math.abs(velY);
      yStopped = xStopped = false;
      xDecayed = yDecayed = false;
      scaleAtFling = target.getScale();
      Logger.info("DebugState", "THROW!");
      flinging = true;
      target.startInertia();

      // Example: magnitudes 300 and 400 give speed 500, unitX 0.6 and unitY 0.8.
      speed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
      unitX = velocityX / speed;
      unitY = velocityY / speed;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      // Only resets when the target reports that inertia is still running.
      if (!enabled && target.isInertiaRunning()) {
         reset();
      }
   }

   @Override
   public void onUpdate(float dt) {
      // While disabled, a fling in progress is dropped without calling stopInertia.
      if (!enabled) {
         flinging = false;
         return;
      }
      if (flinging) {
         // The new speed is s − 4·(√(s² + 78.5²) − s), applied once per update whatever dt is.
         // Example: s = 500 gives about 475.5. At low speeds the loss nears 314 per update, so a
         // speed of 10 turns negative and stops both axes.
         final double angle = Math.atan(78.5f / speed);
         speed = (float) (speed - (speed / Math.cos(angle) - speed) * 4.0);

         velocityX = unitX * speed;
         velocityY = unitY * speed;

         float speedY = 0;
         float speedX;
         // An axis moves only while its component is positive and it has not been stopped. When
         // one axis stops, speed is reset to the other axis's component.
         if (velocityX > 0 && !xStopped) {
            speedX = velocityX;
         } else {
            speedX = 0;
            xStopped = true;
            speed = velocityY;
         }

         if (velocityY > 0 && !yStopped) {
            speedY = velocityY;
         } else {
            yStopped = true;
            speed = velocityX;
         }

         // Once both axes are stopped, the fling ends and the target is told to stop inertia.
         if (yStopped && xStopped) {
            flinging = false;
            target.stopInertia();
         } else {
            // Step = speed × dt / release scale. Example: 475 px/s over 0.016 s at scale 2 moves
            // 3.8 units.
            float mdx = speedX * signX * dt / scaleAtFling;
            float mdy = speedY * signY * dt / scaleAtFling;
            target.moveBy(mdx, mdy);
         }
      }
   }

   @Override
   public void reset() {
      Logger.debug("SceneState", "Reseting InertiaDetector.");
      target.stopInertia();
      flinging = false;
      xStopped = yStopped = true;
   }

   /**
    * Zeroing a component and marking its axis stopped makes the next onUpdate take the
    * stopped-axis branch for it.
    */
   @Override
   public void onBoundsReached(int constRect) {
      if (!enabled) {
         return;
      }
      // bound types 1, 2 and 3 stop the horizontal motion, all others the vertical one
      if (constRect == 3 || constRect == 1 || constRect == 2) {
         velocityX = 0;
         xStopped = true;
         if (!yDecayed) {
            yDecayed = true;
         }
      } else {
         velocityY = 0;
         yStopped = true;
         if (!xDecayed) {
            xDecayed = true;
         }
      }
   }
}
