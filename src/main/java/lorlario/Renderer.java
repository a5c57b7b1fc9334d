/*
 * Loads sprite frame tables and level files from resources and draws from them. loadSprites fills
 * the game's spriteTables, keyed by a "/name.png" path; loadMap reads a level, loads its sheet and
 * copies that sheet's frames into the chunk by ID; drawChunk repaints the chunk's off-screen
 * buffer only when the requested view leaves the cached area, then copies the view out through
 * drawRegion. Every count and number in the resources is a little-endian int. The game field must
 * be set before any method that reads it, which is all but clamp and readIntLE.
 */
package lorlario;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Класс рендера
class Renderer
{
	public GameScreen game = null;
	
	//Ограничивает значение diap в промежутке [min, max]
	public int clamp(int diap, int min, int max)
	{
		if(diap > max)
			diap = max;
		if(diap < min)
			diap = min;
		return diap;
	}
	
	//Возвращает прямоугольник фрейма с картинки по наименованию таблицы и ID
	public Rect getFrame(String table, int frame)
	{
		// An unknown table or frame ID yields a 0x0 rect instead of null; a found rect is the
		// object stored in the table, not a copy.
		Rect rect = new Rect(0, 0, 0, 0);
		
		Hashtable spriteTable = (Hashtable)game.spriteTables.get(table);
		if(spriteTable == null)
			return rect;
		
		Rect obj = (Rect)spriteTable.get(new Integer(frame));
		if(obj == null)
			return rect;
		
		return obj;
	}
	
	//Рисует кусочек карты
	public void drawChunk(MapChunk chunk, int x, int y, int px, int py, int w, int h, Graphics gfx)
	{
		// Reuses the buffer when the area [x, x+w) by [y, y+h) lies inside [origin, origin+size);
		// otherwise repaints all three layers.
		if((chunk.buffer == null) ||
			(chunk.originX > x) || (chunk.originX + chunk.width < x + w) ||
			(chunk.originY > y) || (chunk.originY + chunk.height < y + h))
		{		
			if(chunk.buffer == null)
			{
				chunk.buffer = Image.createImage(chunk.width, chunk.height);
				chunk.bufferGraphics = chunk.buffer.getGraphics();
			}
			
			Image sheet = chunk.sheet;
	
			//Рисование слоя A*
			int count1 = chunk.cellsA.length;
			int count2 = chunk.cellsB.length;
			int count3 = chunk.cellsC.length;
	
			// Centers the view horizontally and aligns its bottom with the buffer's bottom, so the
			// area above the view is cached: w=50 gives originX = x - (51 >> 1) = x - 25, h=100
			// gives originY = y - 180.
			chunk.originX = x - (chunk.width - w >> 1);
			chunk.originY = y - (chunk.height - h);
			
			Graphics grx = chunk.bufferGraphics;
			
			int ox = x - (chunk.width - w >> 1);
			int oy = chunk.originY;
	
			int tx, ty, ofs, xofs, yofs;
	
			// Each entry is three bytes: tile x, tile y, frame index; layers A, B, C are painted
			// in order, so later layers cover earlier ones.
			for(int i = 0; i < count1; i += 3)
			{
				tx = chunk.cellsA[i];
				ty = chunk.cellsA[i + 1];
				// Bytes are signed, so adding 256 maps -128..-1 to 128..255, giving tile
				// coordinates 0..255.
				if(tx < 0) tx = 256 + tx;
				if(ty < 0) ty = 256 + ty;
								
				ofs = chunk.cellsA[i + 2];
				// Shifting by 3 multiplies by 8, turning tile units into pixels: tile 12 becomes
				// 96.
				tx <<= 3; ty <<= 3;
				
				xofs = tx - ox;
				yofs = ty - oy;
	
				// Skips tiles that start at or past the buffer's right or bottom edge, or 70 or
				// more pixels before its left or top edge; tiles starting up to 69 pixels before
				// still get their visible part drawn.
				if((xofs <= -70) || (xofs >= chunk.width) || (yofs <= -70) || (yofs >= chunk.height))
					continue;
				
				Rect frame = chunk.frames[ofs];
				// The clip is the frame size at the target spot, and the whole sheet is shifted so
				// the frame's top-left lands there; only that frame shows.
				grx.setClip(xofs, yofs, frame.width, frame.height);
				grx.drawImage(sheet, xofs - frame.x, yofs - frame.y, Graphics.TOP | Graphics.LEFT);
			}
	
			for(int i = 0; i < count2; i += 3)
			{
				tx = chunk.cellsB[i];
				ty = chunk.cellsB[i + 1];
				if(tx < 0) tx = 256 + tx;
				if(ty < 0) ty = 256 + ty;
				
				ofs = chunk.cellsB[i + 2];
				tx <<= 3; ty <<= 3;
				
				xofs = tx - ox;
				yofs = ty - oy;
				
				if((xofs <= -70) || (xofs >= chunk.width) || (yofs <= -70) || (yofs >= chunk.height))
					continue;
				
				Rect frame = chunk.frames[ofs];
				grx.setClip(xofs, yofs, frame.width, frame.height);
				grx.drawImage(sheet, xofs - frame.x, yofs - frame.y, Graphics.TOP | Graphics.LEFT);
			}
	
			for(int i = 0; i < count3; i += 3)
			{
				tx = chunk.cellsC[i];
				ty = chunk.cellsC[i + 1];
				if(tx < 0) tx = 256 + tx;
				if(ty < 0) ty = 256 + ty;
				
				ofs = chunk.cellsC[i + 2];
				tx <<= 3; ty <<= 3;
				
				xofs = tx - ox;
				yofs = ty - oy;
				
				if((xofs <= -70) || (xofs >= chunk.width) || (yofs <= -70) || (yofs >= chunk.height))
					continue;
				
				Rect frame = chunk.frames[ofs];
				grx.setClip(xofs, yofs, frame.width, frame.height);
				grx.drawImage(sheet, xofs - frame.x, yofs - frame.y, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Copies the view from buffer offset (x - originX, y - originY) to (px, py); with w=50 the
		// x offset is 25.
		drawRegion(gfx, chunk.buffer, px, py, x - chunk.originX, y - chunk.originY, w, h);
	}
	
	public void loadMap(String file, MapChunk chunk)
	{
		try
		{
			// With the buffer covering only up to -899 horizontally and -720 vertically, any later
			// view reaching past those values forces drawChunk to repaint from the new layers.
			chunk.originX = -1000;
			chunk.originY = -1000;
			
			InputStream is = game.getClass().getResourceAsStream(file);
			DataInputStream dis = new DataInputStream(is);
			
			// Header: one byte and two length-prefixed strings are skipped; the third string names
			// the level's sheet.
			dis.readByte();
			readString(dis);
			readString(dis);
			
			String lvFile = readString(dis);
			// The last four characters are replaced by ".png" with a leading "/", matching the key
			// loadSprites builds: "a.xyz" becomes "/a.png".
			String sprFile = "/" + lvFile.substring(0, lvFile.length() - 4) + ".png";
			
			chunk.sheet = game.getImage(sprFile);
			chunk.frames = null;
			// Frame IDs must be 0..30; fillFrames dereferences the sheet's table, so loadSprites
			// must have loaded it first.
			chunk.frames = new Rect[31];
			fillFrames(sprFile, chunk.frames);
			
			// Each layer is an int byte count followed by that many raw bytes, which drawChunk
			// reads in triples.
			int count = readIntLE(dis);
			chunk.cellsA = new byte[count];
			for(int i = 0; i != count; i++)
			{
				chunk.cellsA[i] = dis.readByte();
			}
			
			count = readIntLE(dis);
			chunk.cellsB = new byte[count];
			for(int i = 0; i != count; i++)
			{
				chunk.cellsB[i] = dis.readByte();
			}
			
			count = readIntLE(dis);
			chunk.cellsC = new byte[count];
			for(int i = 0; i != count; i++)
			{
				chunk.cellsC[i] = dis.readByte();
			}
			dis.close();
		}
		catch(IOException ioe)
		{
			// Only I/O errors are caught, leaving the chunk filled up to the failed read.
			System.err.println(ioe.toString());
		}
	}
	
	//Рисование картинки с определенными смещениями. Координата точки, к которой будет приклеено изображение, 
	//считывается с определнной области
	public void drawRegion(Graphics gfx, Image img, int cx, int cy, int ix, int iy, int iw, int ih)
	{
		// Clips the target rect to the view: negative x or y shrinks the size and returns if
		// nothing is left. Example: cx=-10, iw=30 gives sw=20, x=0, while the image is still
		// placed at tx - ix, so pixels stay aligned.
		int sw = iw, sh = ih;
		int x = cx, y = cy, tx = cx, ty = cy;
		
		if(x < 0)
		{
			sw += x;
			if(sw <= 0) 
				return;
			x = 0;
		}
		if(y < 0)
		{
			sh += y;
			if(sh <= 0) 
				return;
			y = 0;
		}
		if(y + sh >= game.viewHeight)
			sh = game.viewHeight - y;
		if(x + sw >= game.viewWidth)
			sw = game.viewWidth - x;
		if(x >= game.screenWidth)
			return;
		if(y >= game.screenHeight)
			return;
		
		gfx.setClip(x, y, sw, sh);
		gfx.drawImage(img, tx - ix, ty - iy, Graphics.TOP | Graphics.LEFT);
		// Restores a full-screen clip so later drawing on gfx is not cut.
		gfx.setClip(0, 0, game.screenWidth, game.screenHeight);
	}
	
	//Загрузка координат и размеров фреймов
	public void loadSprites(String file)
	{
		try
		{
			// Tables from a previous file are discarded before reading.
			game.spriteTables.clear();
			
			InputStream is = game.getClass().getResourceAsStream(file);
			DataInputStream dis = new DataInputStream(is);
			
			// Layout: one skipped string, a sheet count, then per sheet a name, a frame count and
			// five ints per frame: ID, x, y, width, height.
			readString(dis);
			
			int spriteCount = readIntLE(dis);
			for(int i = 0; i != spriteCount; i++)
			{
				Hashtable sprites = new Hashtable();
				String spriteSheet = readString(dis);

				int frameCount = readIntLE(dis);
				for(int j = 0; j != frameCount; j++)
				{
					int ID = readIntLE(dis);
					int x = readIntLE(dis);
					int y = readIntLE(dis);
					int width = readIntLE(dis);
					int height = readIntLE(dis);
					
					// A repeated ID within one sheet overwrites the earlier rect.
					sprites.put(new Integer(ID), new Rect(x, y, width, height));
				}
				
				// Same key derivation as loadMap; two sheets giving the same key leave only the
				// later table.
				String tableName = "/" + spriteSheet.substring(0, spriteSheet.length() - 4) + ".png";
				game.spriteTables.put(tableName, sprites);
			}
			dis.close();
		}
		catch(IOException ioe)
		{
			System.err.println(ioe.toString());
		}
	}
	
	//Считывает строку из потока
	private String readString(DataInputStream dis) throws IOException
	{
		// Length is a little-endian int; the bytes are decoded with the platform's default
		// charset.
		int count = readIntLE(dis);
		byte[] buf = new byte[count];
		
		for(int i = 0; i != count; i++)
		{
			buf[i] = dis.readByte();
		}
		
		return new String(buf);
	}
	
	//Заполнение координат фреймов
	public void fillFrames(String key, Rect frames[])
	{
		Hashtable spr = (Hashtable)game.spriteTables.get(key);
		// Rects are shared with the table; an ID outside the array throws
		// ArrayIndexOutOfBoundsException.
		Enumeration enm = spr.keys();
		while(enm.hasMoreElements())
		{
			Integer id = (Integer)enm.nextElement();
			frames[id.intValue()] = (Rect)spr.get(id);
		}
	}
	
	//Считывание LE целочисленного значения
	public int readIntLE(DataInputStream dis) throws IOException
	{
		int w = dis.readInt();
		// Reads a big-endian int and reverses its bytes: bytes 01 00 00 00 read as 0x01000000
		// become 1.
		int h = ((w & 0xFF) << 24) | (((w >> 8) & 0xFF) << 16) | (((w >> 16) & 0xFF) << 8) | ((w >> 24) & 0xFF);
		return h;
	}
}
