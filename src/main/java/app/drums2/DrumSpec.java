/*
 * Mutable drum description filled by KitConfig.loadDrum and read by the Drum and DrumShape
 * constructors.
 */
package app.drums2;

public class DrumSpec {
    public String name;
    public boolean hasShadow;
    public boolean rotates;
    public boolean hasPedal;
    public float scale;
    public float shadowOffsetY;
    public float shadowOffsetX;
    public float width;
    public String assetName;
    public DrumPart[] parts;
    public float radius;
}
