/*
 * Loads a bitmap font from a text description plus its texture, and lays out text as textured
 * quads in a SpriteBatch. The constructor reads header entries for metrics and the texture path,
 * then one glyph per entry, precomputing texture coordinates. draw aligns each line through
 * alignLine, which measures up to the next newline with measureWidth, and shifts the block
 * vertically using countLines; getGlyph maps characters to glyphs. All metrics are multiplied by
 * the mutable scale field at use time, so changing it affects later measurements and draws.
 */
package app.font;

import app.collections.FileEntryList;
import app.format.Records;
import app.core.SourceResolver;
import app.sprite.SpriteBatch;
import app.texture.GlTexture;
import app.texture.UvQuad;
import app.core.GlHelper;
import app.text.LineFields;

import java.nio.Buffer;

public class BitmapFont {
	
	public static class Glyph {
		public int id;
		public int x, y;
		public int width, height;
		public int xoffset, yoffset;
		public int xadvance;
		public UvQuad region;
	}
	
	public static enum VAlign {
		TOP, BOTTOM, BASE_LINE, CENTER
	}
	
	public static enum HAlign {
		LEFT, CENTER, RIGHT
	}
	
	public final int lineHeight;
	public final int base;
	/** Scale applied to the glyph metrics when measuring and drawing. */
	public float scale = 1;

	public final Glyph[] glyphs;
	public final GlTexture texture;
	
	public BitmapFont(GlHelper gl, SourceResolver resolver, String fontFile) {
		// The whole file is read at once; header entries are then taken by fixed index.
		FileEntryList lines = (FileEntryList) Records.readLines(resolver.resolve(fontFile));
		
		int scaleW, scaleH;
		
		// Line 1: texture size and line metrics
		{
			String line = (String) lines.get(1);

			// The texture's pixel size, used only to turn glyph pixel rectangles into texture
			// coordinates.
			scaleW = LineFields.getInt(line, "scaleW=");
			scaleH = Integer.parseInt(LineFields.getValue(line, "scaleH="));

			lineHeight = Integer.parseInt(LineFields.getValue(line, "lineHeight="));
			base = Integer.parseInt(LineFields.getValue(line, "base="));
		}
		
		// Line 2: texture file, relative to the font file
		{
			String line = (String) lines.get(2);

			final String fileParameterName = "file=\"";
			StringBuilder sb = new StringBuilder();
			
			// Example: "fonts/ui.fnt" keeps "fonts/", so file="ui.png" gives "fonts/ui.png";
			// "asset:ui.fnt" keeps "asset:"; with neither slash nor colon, -1 + 1 gives an empty
			// prefix.
			int lastSlash = fontFile.lastIndexOf("/");
			// The texture file name is taken relative to the directory of the font file; a font
			// file with no directory keeps only its scheme.
			sb.append(fontFile.substring(0, (lastSlash == -1 ? fontFile.indexOf(":") : lastSlash) + 1));
			
			final int fileParamPos = line.indexOf(fileParameterName);
			
			if(fileParamPos == -1) throw new RuntimeException("'" + fileParameterName + "' not found in string '" + line + "'");
			// The value ends at the next quote; an unterminated value runs to the end of the
			// entry.
			final int fileParamEndPos = line.indexOf("\"", (fileParamPos + fileParameterName.length()));
			
			sb.append(line.substring((fileParamPos + fileParameterName.length()), (fileParamEndPos == -1 ? line.length() : fileParamEndPos)));
			texture =  new GlTexture(gl, resolver.resolve(sb.toString()));
			// The mipmap and filter settings below are only reached when loadState is not 2.
			if(texture.loadState == 2) {
				throw new RuntimeException("Use generateMipmap() only for UNLOADED textures");
			}
			texture.useMipmaps = false;
			texture.setFilter(GlTexture.TextureFilter.LINEAR, GlTexture.TextureFilter.LINEAR);
		}
		
		// Line 3: glyph count
		{
			String line = (String) lines.get(3);
			// Everything after the first 12 characters must be the bare number, or parseInt
			// throws.
			final int count = Integer.parseInt(line.substring(12));
			glyphs = new Glyph[count];
		}
		
		// Line 4 and everything below: one glyph per line
		for(int i = 0; i<glyphs.length; i++) {
			// Glyph entries follow the header in file order; getGlyph finds them by id, not by
			// position.
			String line = (String) lines.get(i + 4);
			Glyph g = new Glyph();
			
			g.id = LineFields.getInt(line, "id=");
			g.x = Integer.parseInt(LineFields.getValue(line, "x="));
			g.y = Integer.parseInt(LineFields.getValue(line, "y="));
			g.width = Integer.parseInt(LineFields.getValue(line, "width="));
			g.height = Integer.parseInt(LineFields.getValue(line, "height="));
			g.xoffset = Integer.parseInt(LineFields.getValue(line, "xoffset="));
			g.yoffset = Integer.parseInt(LineFields.getValue(line, "yoffset="));
			g.xadvance = Integer.parseInt(LineFields.getValue(line, "xadvance="));

			// Example: scaleW 256, x 16, width 8 gives u0 0.0625 and u1 0.09375; v is computed the
			// same way from y and height.
			float u1 = (g.x + g.width) / (float) scaleW;
			float v1 = (g.y + g.height) / (float) scaleH;
			float u0 = (g.x) / (float) scaleW;
			float v0 = (g.y) / (float) scaleH;
			g.region = new UvQuad(u0, v0, u1, v1);
			glyphs[i] = g;
		}
	}

	/**
	 * Draws text.
	 * @param batch Batch the glyph quads are added to.
	 * @param text Text to draw.
	 * @param x Horizontal position.
	 * @param y Vertical position.
	 * @param halign Horizontal alignment.
	 * @param valign Vertical alignment.
	 */
	public void draw(SpriteBatch batch, CharSequence text, double x, double y,  HAlign halign, VAlign valign) {
		float lineX = (float) x;
		float lineY;
		float quadX;
		float quadY;
		float quadW;
		float quadH;
		float[] uv;
		Glyph g;
		final int len = text.length();
		char ch;
		
		lineX = alignLine(text, lineX, halign, 0);
		lineY = (float) y;
		switch (valign) {
		case TOP:
			break;

		case BOTTOM:
			// Example: 3 lines, lineHeight 20, scale 1 raises the start by 60, and each newline
			// then lowers it by 20.
			lineY += countLines(text) * lineHeight * this.scale;
			break;

		case CENTER:
			lineY += countLines(text) * lineHeight * this.scale / 2;
			break;
			
		case BASE_LINE:
			// Example: 1 line, lineHeight 20, base 16, scale 1 gives y + 20 - 4, so the start sits
			// 16 above y.
			lineY = countLines(text) * lineHeight * this.scale + lineY - (lineHeight - base) * this.scale;
			break;

		default:
			throw new RuntimeException("Unknown valign = " + valign);
		}

		for (int i = 0; i < len; i++) {
			ch = text.charAt(i);
			if (ch == '\n') {
				// Each new line is re-aligned on its own width, measured from the character after
				// the newline.
				lineX = alignLine(text, (float) x, halign, i + 1);
				// Lines advance toward smaller y, so y grows upward in this layout.
				lineY -= lineHeight*this.scale;
				
			} else {
				// A character with no glyph in the font makes getGlyph throw.
				g = getGlyph(ch);
				
				quadX = g.xoffset*this.scale + lineX;
				// yoffset is subtracted because it moves the glyph down from the line top, while y
				// grows upward.
				quadY = lineY - g.yoffset*this.scale;
				quadW = g.width*this.scale;
				quadH = g.height*this.scale;
				
				uv = g.region.vertices;
				// Exactly four UV pairs are required to match the four corners written below.
				if (uv.length != 8) {
					throw new IllegalArgumentException();
				}
				// Switching textures flushes what the batch holds so far
				if (batch.texture != texture) {
					batch.flush();
					batch.texture = texture;
				}
				// Append the quad's four corners and their texture coordinates
				((Buffer) batch.vertexBuffer).position(batch.count);
				// Writes begin at batch.count in both buffers; corners go bottom-left,
				// bottom-right, top-right, top-left.
				batch.vertexBuffer.put(quadX);
				batch.vertexBuffer.put(quadY - quadH);
				batch.vertexBuffer.put(quadX + quadW);
				batch.vertexBuffer.put(quadY - quadH);
				batch.vertexBuffer.put(quadX + quadW);
				batch.vertexBuffer.put(quadY);
				batch.vertexBuffer.put(quadX);
				batch.vertexBuffer.put(quadY);
				((Buffer) batch.texCoordBuffer).position(batch.count);
				batch.texCoordBuffer.put(uv, 0, 8);
				// Each quad uses eight floats in each buffer, so count stays a float offset.
				batch.count += 8;
				
				// The pen moves by xadvance, not by the glyph's width.
				lineX += g.xadvance*this.scale;
				
			}
		}
	}
	
	public final float measureWidth(CharSequence text, int startIndex) {
		final int len = text.length();
		float width = 0;
		
		// Sums advances from startIndex up to the next newline; e.g. advances 10 and 12 at scale 2
		// give 44.
		for (int i = startIndex; i < len; i++) {
			final char ch = text.charAt(i);
			if(ch == '\n') {
				break;
			} else {
				Glyph g = getGlyph(ch);
				width += g.xadvance*this.scale;
			}
		}
		return width;
	}
	
	public final float alignLine(CharSequence text, float x, HAlign halign, int startIndex) {
		switch (halign) {
		case LEFT:
			break;

		case CENTER:
			x -= measureWidth(text, startIndex) / 2;

			break;

		case RIGHT:
			x -= measureWidth(text, startIndex);

			break;

		default:
			throw new RuntimeException("Unknown halign = " + halign);
		}
		
		return x;
	}

	public final Glyph getGlyph(final int id) {
		// Linear search per character; if ids repeat, the first match wins.
		for(int i = 0; i<glyphs.length; i++) {
			Glyph g = glyphs[i];
			if(g.id == id) return g;
		}
		
		throw new RuntimeException("id '" + id + "' not found.");
	}
	
	public final float countLines(CharSequence text) {
		final int len = text.length();

		// Starting at one means empty text counts as one line and a trailing newline adds another.
		int count = 1;

		for (int i = 0; i < len; i++) {
			if (text.charAt(i) == '\n') {
				count++;
			}
		}

		return count;
	}
}
