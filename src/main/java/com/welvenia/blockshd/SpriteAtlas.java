/*
 * Loads a plain-text sprite atlas, which names one texture and a list of named rectangles on it,
 * and builds Sprites from it by name. The constructor parses an internal file. LoadAtlas takes the
 * first non-blank line as the texture path, then reads each region as a name line followed by
 * three "label: a, b" lines giving the source corner, the size and the screen position.
 * CreateSprite looks a region up by name and returns a positioned Sprite. dispose frees the
 * texture that every created sprite draws from.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class SpriteAtlas implements Disposable
{
    public static class Region
    {
        /**
         * x and y are where the sprite is placed, u and v the corner of its source rectangle in
         * the texture, and w and h the size of both.
         */
        int x, y, w, h;
        int u, v;
        String name;
    }
    public SpriteAtlas(String atlasName)
    {
        // LoadAtlas relies on a null texture to recognise the first line as the texture path.
        _texture = null;
        LoadAtlas(Gdx.files.internal(atlasName));
    }
    final public Sprite CreateSprite(String name)
    {
    	// A linear scan in which the first matching name wins, so later duplicates are never
    	// returned. An unknown name yields null. Each call makes a new Sprite over the shared
    	// texture.
    	for (Region region : _regions)
    	{
			if (region.name.equals(name))
			{
				Sprite sprite = new Sprite(_texture, region.u, region.v, region.w, region.h);
				sprite.setPosition(region.x, region.y);
				return sprite;
			}
    	}
    	return null;
    }
    private Texture _texture;
    private final Array<Region> _regions = new Array<Region>();

    final public void LoadAtlas(final FileHandle atlasFile)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(atlasFile.read()), 2048);
        try {
            while (true)
            {
                String line = reader.readLine();
                if (line == null) break;
                // Blank lines are skipped only between entries; the three lines that ReadTuple
                // consumes are not checked for blanks.
                if (line.trim().length() == 0) continue;

                // The first non-empty line names the texture, each following entry is a region
                if (_texture == null)
                {
                    _texture = new Texture(line);
                    // Nearest filtering keeps pixel edges sharp when sprites are scaled.
                    _texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                    continue;
                }
                // The name line is already consumed; the next three lines must come in this order:
                // source corner, size, then screen position.
                ReadTuple(reader);
                int u = _tuple[0];
                int v = _tuple[1];
                ReadTuple(reader);
                int w = _tuple[0];
                int h = _tuple[1];
                ReadTuple(reader);
                int x = _tuple[0];
                int y = _tuple[1];
                Region region = new Region();
                region.name = line;
                region.u = u;
                region.v = v;
                region.w = w;
                region.h = h;
                region.x = x;
                region.y = y;
                _regions.add(region);
            }
        } catch (Exception ex)
        {
            // A malformed or truncated entry fails here with the file name attached, for example a
            // missing comma or a file ending partway through a region.
            throw new GdxRuntimeException("Error reading pack file: " + atlasFile, ex);
        } finally
        {
            StreamUtils.closeQuietly(reader);
        }
    }

    /**
     * A static buffer reused by every ReadTuple call, so each pair must be copied out before the
     * next call, as LoadAtlas does.
     */
    final static int[] _tuple = new int[2];

    static void ReadTuple(BufferedReader reader) throws IOException
    {
        String line = reader.readLine();
        int colon = line.indexOf(':');
        if (colon == -1) throw new GdxRuntimeException("Invalid line: " + line);
        // Text after the colon and up to the next comma is the first number, and the rest is the
        // second; "size: 64, 32" gives 64 and 32.
        int i = colon + 1;
        int comma = line.indexOf(',', i);
        _tuple[0] = Integer.parseInt(line.substring(i, comma).trim());
        _tuple[1] = Integer.parseInt(line.substring(comma + 1).trim());
    }

    @Override
    final public void dispose()
    {
        _texture.dispose();
    }
}
