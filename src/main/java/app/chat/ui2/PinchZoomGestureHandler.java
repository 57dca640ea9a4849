package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class PinchZoomGestureHandler implements Function4 {
   public final O.c0_2 horizontal;
   public final O.c0_2 scale;
   public final O.c0_2 vertical;
   public final s0.A_2 transform;

   public PinchZoomGestureHandler(s0.A_2 transform, O.c0_2 scale, O.c0_2 horizontal, O.c0_2 vertical) {
      this.transform = transform;
      this.scale = scale;
      this.horizontal = horizontal;
      this.vertical = vertical;
   }

   /**
    * Rotation is unboxed but ignored. Only pan and zoom change the states.
    */
   @Override
   public final Object invoke(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
      g0.c_2 centroid = (g0.c_2)centroidArg;
      g0.c_2 pan = (g0.c_2)panArg;
      float zoom = ((Float)zoomArg).floatValue();
      ((Float)rotationArg).floatValue();
      t.u_2 surface = ChatThemeUi.messageSurface;
      O.h0_2 scaleState = (O.h0_2)this.scale;
      // scaleState.g() times zoom is passed to q0.c_2.y with bounds 1 and 4.
      float newScale = q0.c_2.y(scaleState.g() * zoom, 1.0F, 4.0F);
      scaleState.h(newScale);
      O.c0_2 horizontalState = this.horizontal;
      O.c0_2 verticalState = this.vertical;
      // At 1.02 or below, both offsets reset to 0.
      if(newScale > 1.02F) {
         // panning is limited to the part of the content that overhangs its bounds
         long size = this.transform.m;
         // The long packs two ints: the upper 32 bits give the horizontal bound and the lower 32
         // the vertical one. For example, 1000 at scale 2 gives 1000 × 1 × 0.5 = 500, so the
         // bounds are ±500.
         float maxX = (float)((int)(size >> 32)) * (newScale - 1.0F) * 0.5F;
         float maxY = (float)((int)(size & 4294967295L)) * (newScale - 1.0F) * 0.5F;
         float offsetX = g0.c_2.e(pan.a) + ((O.h0_2)horizontalState).g();
         ((O.h0_2)horizontalState).h(q0.c_2.y(offsetX, -maxX, maxX));
         float offsetY = g0.c_2.f(pan.a) + ((O.h0_2)verticalState).g();
         ((O.h0_2)verticalState).h(q0.c_2.y(offsetY, -maxY, maxY));
      } else {
         ((O.h0_2)horizontalState).h(0.0F);
         ((O.h0_2)verticalState).h(0.0F);
      }

      return Unit.INSTANCE;
   }
}
