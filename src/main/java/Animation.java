/*
 * Loads a binary animation description from a stream and draws one sprite by assembling its module
 * rectangles from a single image. loadAnimation must run before getFrame or draw, which index the
 * arrays it fills. Modules are kept as four shorts each (x, y, width, height), sprites as
 * four-byte entries pointing at a module, and frames as two-byte entries. draw clips each piece to
 * a 128 by 132 area and hands it to GameScreen.
 */
import java.io.DataInputStream;

public class Animation
{
  int m_imageID ;
  short m_modules[];
  byte frameData[];
  byte sprites[][] ;     // modules index,draw flip,left-top x,left-top y
  byte frames[][] ;      // 2 bytes per frame, sprite index first
  byte nFrame[];
  byte mechModelID[];
  short mechModel[];  
 //-----------------------------------------------------------------------------
  public void loadAnimation(DataInputStream handle) throws Exception
  {
   m_imageID = handle.readUnsignedShort();            // for Load Image ID
   frameData = new byte[4];
   handle.readFully(frameData);                            
   int nModule = handle.readUnsignedShort(); 
   // Four slots per module, so module 3 occupies indices 12 to 15.
   m_modules = new short[nModule<<2];
   for(int n=0;n<nModule;n++)  
   {
    m_modules[n<<2] = (short)(handle.readByte()&0xff);
    m_modules[(n<<2)+1] = (short)(handle.readByte()&0xff);
    m_modules[(n<<2)+2] = (short)(handle.readByte()&0xff);
    m_modules[(n<<2)+3] = (short)(handle.readByte()&0xff);
   }
   int nSprite = handle.readUnsignedShort();
   sprites = new byte[nSprite][];
   for(int n=0;n<nSprite;n++)
   {
    // Two per-sprite header bytes are read and dropped so the stream stays aligned on the entry
    // count.
    handle.readUnsignedByte();
    handle.readUnsignedByte();
    int count = handle.readUnsignedByte();
    sprites[n] = new byte[count<<2];
    handle.readFully(sprites[n],0,sprites[n].length);    
   }  
   int frSize = handle.readUnsignedShort();  
   nFrame = new byte[frSize];
   frames = new byte[frSize][];
   mechModelID = new byte[frSize];
   mechModel = new short[(frSize<<2)]; 
   for(int n=0;n<frSize;n++)
   {
    int size = handle.readUnsignedByte();
    int frsize = handle.readUnsignedByte();
    nFrame[n] = (byte)frsize;
    frames[n] = new byte[(frsize<<1)];
    handle.readFully(frames[n],0,frames[n].length );
    mechModelID[n] = (byte) handle.readUnsignedByte();
    // remaining bytes of the record are mech model shorts
    int mm_size =((size-1-((frsize<<1)+1))>>1);
    for(int m=0;m<mm_size;m++)
     mechModel[(n<<2)+m] = handle.readShort();   
   }   
  }   
 //---------------------------------------------------------------
  public int getFrame(int frame,int num)
  {
   // Entry num starts at byte num*2; masking yields 0 to 255.
   return frames[frame][num<<1]&0xff;
  }
 //--------------------------------------------------------------
  public void draw(int x,int y,boolean flip,int frame)
  {
   byte spr[] = sprites[frame];
   for (int i = 0; i< spr.length; i += 4)
   {
    int offset= ((int) spr[i] & 0xFF) * 4;
    int tr = ((int) spr[i + 1]) & 0xFF;
    //Module
    short sx = m_modules[offset];     //左上角切片的X
    short sy = m_modules[offset + 1];  //左上角切片的Y
    short sw = m_modules[offset + 2];  //切片宽度
    short sh = m_modules[offset + 3];  //切片高度
    // Bit 0 mirrors horizontally and is toggled by the whole-sprite flip; bit 1 mirrors
    // vertically.
    boolean FlipX=(flip ^((tr&1)!=0));
    boolean FlipY=(tr&2)!=0;
    int dx = x;
    int dy = y;
    if(flip)
     dx -= spr[i + 2];
    else
     dx += spr[i + 2];
    dy += spr[i + 3];
    // A flipped piece moves back by its width; offset 10, width 8 and flip give x-18 to x-10,
    // mirroring x+10 to x+18.
    dx -= FlipX?sw:0;
    dy -= FlipY?sh:0;
    int rot=GameScreen.trans(FlipX, FlipY);
    // Pieces entirely outside the visible area are skipped.
    if (dy > 132 || dy + sh < 0 || dx > 128 || dx + sw < 0)
     continue;

    if(dy + sh > 132)
    {
     GameScreen.s_g.setClip(dx,dy,sw,132-dy);
    }
    else if (dy < 0)
    {
     GameScreen.s_g.setClip(dx,0,sw,sh+dy);
    }    
    else
    GameScreen.s_g.setClip(dx,dy,sw,sh);
    // Draw
    if(rot==0)
     GameScreen.drawImage(m_imageID, 0,dx-sx,dy-sy);
    else
     GameScreen.drawRegion(m_imageID, 0,sx,sy,sw,sh,rot,dx,dy);
   }
   
   
  }
 //---------------------------------------------------------------
}
