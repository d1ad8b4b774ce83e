package app.panel;

import app.anim.AnimatedSprite;
import app.geometry.Rect;

/** Состояние формы цепочки сегментов */
public class SegmentChain extends Rect {

  /** Ширина одного сегмента */
  public float segmentWidth;
  /** Промежуток между сегментами */
  public float gap;

  /**
   * segments must be non-empty. fill is the share of height that segments fill; height=10,
   * fill=0.8 gives segments 8 high and gap 1.
   */
  public void layoutChain(float height, AnimatedSprite[] segments, float fill) {
    float segmentHeight = height * fill;
    gap = height * (1 - fill) * 0.5f;
    for (int i = 0; i < segments.length; i++) {
      AnimatedSprite seg = segments[i];
      float aspectRatio = seg.frames[seg.frameIndex].getAspectRatio();
      seg.halfHeight = segmentHeight * 0.5f;
      seg.halfWidth = seg.halfHeight * aspectRatio;
    }
    // Every segment is assumed as wide as the first.
    segmentWidth = segments[0].getWidth();
    halfHeight = height * 0.5f;
    float totSegW = segments.length * segmentWidth;
    // n segments plus n+1 gaps; 3 segments of width 4 with gap 1 give 16, so halfWidth is 8.
    float totalWidth = totSegW + gap * (segments.length + 1);
    halfWidth = totalWidth * 0.5f;
  }
}
