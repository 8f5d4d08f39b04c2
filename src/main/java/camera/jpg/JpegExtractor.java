package camera.jpg;

import camera.MediaItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** extracts jpeg images from an input stream.
 * 
 * each complete jpeg found in the inputstream is passed to the listener. 
 * */
public final class JpegExtractor
{
	private static final byte[] soiMarker=new byte[]
	{ (byte)0xFF, (byte)0xD8, };

	/**
	 * Only D9: the FF before it was already written when read.
	 */
	private static final byte[] eoiMarker=new byte[]
	{ (byte)0xD9, };

	private MediaItem listener;
	boolean stopped=false;
	private DataOutputStream out;
	private InputStream input;

	private ByteArrayOutputStream buffer;

	public JpegExtractor(InputStream input,MediaItem callback) {
		setSource(input,callback);
	}
	/**
	 * reads the stream until stopped; the listener is called from this thread. */
	public final void extract() throws IOException
	{
		byte in[]=new byte[1];
		
		boolean jpegFound=false;
		// Clears the flag so the extractor can run again after setSource.
		stop(false);
		while((!stopped))
		{
			if(input.read(in)<0) break;

			// An FF inside an image is copied before the next byte is known.
			if(in[0]==(byte)0xff)
			{
				if(jpegFound)
				{
					out.write(in);
				}
				/* read next byte */
				if(input.read(in)<0) break;
				if(jpegFound&&in[0]==eoiMarker[0])
				{
					/* end of image */
					jpegFound=false;
					out.write(eoiMarker);
					// The frame runs FF D8 to FF D9 and is passed on this thread.
					listener.handleImageBytes(buffer.toByteArray());
					continue;
				}

				// FF D8 starts a frame only outside one; inside, it is copied as data.
				if(!jpegFound&&in[0]==soiMarker[1])
				{
					jpegFound=true;
					buffer.reset();
					buffer=new ByteArrayOutputStream();
					out=new DataOutputStream(buffer);
					out.write(soiMarker);
					continue;
				}

				if(jpegFound)
				{ 
					out.write(in);
				}
			} else if(jpegFound) { 
				out.write(in);
			}
		}
	}

	/**
	 * stop(true) also closes the input; close errors are ignored.
	 */
	public final void stop(boolean onOff){
		stopped=onOff;
		if(onOff)
		try{
			input.close();
		} catch(IOException e) {}
	}
	public final void setSource(InputStream reader,MediaItem callback) {
		listener=callback;
		buffer=new ByteArrayOutputStream();
		out=new DataOutputStream(buffer);
		input=reader;
	}

}
