/*
 * Parses a text atlas description into UV rectangles keyed by region name. A first pass groups
 * lines into maps of key to comma-separated values. Entry 0 holds the page header, including the
 * texture file name and its pixel size, and each later entry holds one region. A second pass turns
 * each region's pixel position and size into normalized coordinates and stores them as UvQuad
 * objects, split into a tile grid when the name asks for it.
 */
package app.texture;

import app.collections.FileEntryList;
import app.collections.ArrayMap;
import app.core.SourceResolver;
import app.format.Records;

public class TextureAtlasData {
    public final String textureName;
    public final ArrayMap<String, UvQuad> regions = new ArrayMap<>();

    public TextureAtlasData(final SourceResolver sourceResolver, final String atlasFileName) {
        final FileEntryList<ArrayMap<String, String[]>> textureEntries = new FileEntryList<>();
        final FileEntryList<String> rawLines = (FileEntryList<String>) Records.readLines(sourceResolver.resolve(atlasFileName));

        // Entry 0 is created before reading so that header keys always have a map to land in.
        ArrayMap<String, String[]> curTextureEntry = new ArrayMap<>();
        int entriesCount = textureEntries.size;
        textureEntries.ensureCapacity(entriesCount + 1);
        textureEntries.items[entriesCount] = curTextureEntry;
        textureEntries.size = entriesCount + 1;

        boolean firstLine = true;

        final int linesCount = rawLines.size;
        for (int i = 0; i < linesCount; ++i) {
            final String curLine = rawLines.get(i);

            if (curLine.length() == 0) {
                continue;
            }

            // A ".png" line counts as the texture name only before the first region line. After
            // that it starts a new region.
            if (firstLine && curLine.contains(".png")) {
                curTextureEntry.put("TextureName", new String[] {curLine.trim()});
            } else if (curLine.contains(":")) {
                // A line "  xy: 64, 32" gives key "xy" and the values " 64" and " 32", which are
                // trimmed later when parsed.
                final String[] components = curLine.split(":");
                curTextureEntry.put(components[0].trim(), components[1].split(","));
            } else {
                // Any other non-empty line names a new region and starts its own map, and the key
                // lines that follow fill that map.
                firstLine = false;
                curTextureEntry = new ArrayMap<>();
                curTextureEntry.put("AreaName", new String[] {curLine.trim()});
                entriesCount = textureEntries.size;
                textureEntries.ensureCapacity(entriesCount + 1);
                textureEntries.items[entriesCount] = curTextureEntry;
                textureEntries.size = entriesCount + 1;
            }
        }

        textureName = textureEntries.get(0).getEntry("TextureName").value[0];

        final String[] textureEntrySize = textureEntries.get(0).getEntry("size").value;
        final int textureWidth = Integer.parseInt(textureEntrySize[0].trim());
        // These reciprocals of the page size map pixel positions into the 0 to 1 range.
        final double textureOneOverWidth = 1.0 / (double) textureWidth;
        final int textureHeight = Integer.parseInt(textureEntrySize[1].trim());
        final double textureOneOverHeight = 1.0 / (double) textureHeight;

        for (int i = 1, count = textureEntries.size; i < count; ++i) {
            final ArrayMap<String, String[]> curEntry = textureEntries.get(i);

            final String areaName = (curEntry.getEntry("AreaName")).value[0];
            final int index = Integer.parseInt(curEntry.getEntry("index").value[0].trim());
            // An index of 3 turns "kick" into "kick_3", while a negative index keeps the bare
            // name.
            final String fullName = index >= 0 ? areaName + '_' + index : areaName;
            final String lowerName = fullName.toLowerCase();

            int mode = 1;
            int tilesX = 1;
            int tilesY = 1;

            // Tiling is read from the lowercase name. For example, "pad_split_4_2_down_0" gives
            // tilesX 4, tilesY 2 and mode 2; a trailing index does not shift these positions.
            if (lowerName.contains("split") && (lowerName.contains("right") || lowerName.contains("down"))) {
                final String[] splitParams = lowerName.substring(lowerName.indexOf("split")).split("_");
                tilesX = Integer.parseInt(splitParams[1]);
                tilesY = Integer.parseInt(splitParams[2]);
                mode = "down".equals(splitParams[3]) ? 2 : 1;
            }

            final String[] xy = curEntry.getEntry("xy").value;
            final int x = Integer.parseInt(xy[0].trim());
            final int y = Integer.parseInt(xy[1].trim());

            final String[] size = curEntry.getEntry("size").value;
            final int areaWidth = Integer.parseInt(size[0].trim());
            final int areaHeight = Integer.parseInt(size[1].trim());

            // With a 512 by 256 page, xy 64, 32 and size 128, 64 give left 0.125, top 0.125, right
            // 0.375 and bottom 0.375. The key keeps the name's original case.
            regions.put(fullName, new UvQuad(x * textureOneOverWidth, y * textureOneOverHeight, (x + areaWidth) * textureOneOverWidth, (y + areaHeight) * textureOneOverHeight, mode, tilesX, tilesY));
        }
    }
}
