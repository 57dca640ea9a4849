package app.chat.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function4;

public final class PinchZoomGestureHandler implements Function4 {
   public final MutableFloatState horizontal;
   public final MutableFloatState scale;
   public final MutableFloatState vertical;
   public final PointerInputScope transform;

   public PinchZoomGestureHandler(PointerInputScope transform, MutableFloatState scale, MutableFloatState horizontal, MutableFloatState vertical) {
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
      Object centroid = centroidArg;
      Object pan = panArg;
      float zoom = ((Float)zoomArg).floatValue();
      ((Float)rotationArg).floatValue();
      MutableFloatState scaleState = this.scale;
      // scaleState.getFloatValue() times zoom is passed to coerceIn with bounds 1 and 4.
      float newScale = RangesKt.coerceIn(scaleState.getFloatValue() * zoom, 1.0F, 4.0F);
      scaleState.setFloatValue(newScale);
      MutableFloatState horizontalState = this.horizontal;
      MutableFloatState verticalState = this.vertical;
      // At 1.02 or below, both offsets reset to 0.
      if(newScale > 1.02F) {
         // panning is limited to the part of the content that overhangs its bounds
         // The width gives the horizontal bound and the height the vertical one. For example,
         // 1000 at scale 2 gives 1000 × 1 × 0.5 = 500, so the bounds are ±500.
         float maxX = GestureValues.inputWidth(this.transform) * (newScale - 1.0F) * 0.5F;
         float maxY = GestureValues.inputHeight(this.transform) * (newScale - 1.0F) * 0.5F;
         float offsetX = GestureValues.offsetX(pan) + horizontalState.getFloatValue();
         horizontalState.setFloatValue(RangesKt.coerceIn(offsetX, -maxX, maxX));
         float offsetY = GestureValues.offsetY(pan) + verticalState.getFloatValue();
         verticalState.setFloatValue(RangesKt.coerceIn(offsetY, -maxY, maxY));
      } else {
         horizontalState.setFloatValue(0.0F);
         verticalState.setFloatValue(0.0F);
      }

      return Unit.INSTANCE;
   }
}
