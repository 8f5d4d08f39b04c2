/*
 * Keeps the user's cameras as MediaItem objects in a Vector and persists them as one binary record
 * through Cepvizyon.storage under a fixed file name. It also registers one ServerEntry per
 * built-in brand with MainCanvas, built from three parallel static tables. The constructor
 * registers brands first and then loads saved cameras. addCamera and removeCamera change the list
 * and save when asked, and updateCamera combines them. save rewrites the whole list and pushes it
 * to the record page of MainScreen.instance2. Cameras are matched by their position field, while
 * getCamera indexes the Vector directly.
 */
package camera;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class CameraList {

	/**
	 * Holds MediaItem objects in insertion order; updateCamera moves an edited camera to the end,
	 * so a camera's Vector index and its position field can differ.
	 */
	private Vector cameras = new Vector();
	/**
	 * Storage key shared by load and save; changing it leaves previously saved cameras unread.
	 */
	private static String fileName = "cameraList.txt";

	//DO NOT CHANGE ORDER
	static private String[] brandNames = {
		"AXIS",
		"AVOISYS",
		"SONY",
		"VIVOTEK",
		"VIVOTEK 7XXX",
		"PIXORD",
		"TOSHIBA",
		"JVC E-CON",
		"PANASONIC",
		"D-LINK",
		"D-LINK 21XX",
		"SOHO",
		"FLEXWATCH",
		"INTELLINET",
		"TRENDNET",
		"VILAR",
		"RIMAX",
		"LINKSYS",
		"MOBOTIX"
	};

	/**
	 * Indexed in parallel with brandNames; the three unlabelled last entries belong to RIMAX,
	 * LINKSYS and MOBOTIX.
	 */
	static private boolean mjpegSupported[]= {
		true, 	//AXIS
		true, 	//AVOISYS
		true, 	//SONY
		false, 	//VIVOTEK
		true, 	//VIVOTEK 7XXX
		true,  	//PIXORD
		false, //TOSHIBA
		false, 	//JVC
		true, 	//PANASONIC
		false, 	//D-LINK
		true, 	//D-LINK 21XX
		true, 	//SOHO
		false,  //FLEXWATCH
		false,  //INTELLINET
		true,   //TRENDNET
		true,   //VILAR
		true,
		true,
		true
	};

	/**
	 * One row per brand in brandNames order, each with exactly 11 entries that populateDefaults
	 * passes to ServerEntry by column, so every row must keep the same length and column order; an
	 * empty string fills a column a brand has no path for. In the AXIS row, for example, columns
	 * 0–1 are still-image paths at two resolutions, 2–3 the matching mjpg paths, and 4–9 relative
	 * pan, tilt and zoom commands.
	 */
	static private String urlPaths[][] = {
		{
			//AXIS
			"/axis-cgi/jpg/image.cgi?camera=#&resolution=352x240",
			"/axis-cgi/jpg/image.cgi?camera=#&resolution=176x120",
			"/axis-cgi/mjpg/video.cgi?camera=#&resolution=352x240",
			"/axis-cgi/mjpg/video.cgi?camera=#&resolution=176x120",
			"/axis-cgi/com/ptz.cgi?camera=#&rpan=-10",
			"/axis-cgi/com/ptz.cgi?camera=#&rpan=10",
			"/axis-cgi/com/ptz.cgi?camera=#&rtilt=10",
			"/axis-cgi/com/ptz.cgi?camera=#&rtilt=-10",
			"/axis-cgi/com/ptz.cgi?camera=#&rzoom=1000",
			"/axis-cgi/com/ptz.cgi?camera=#&rzoom=-1000",
			""
		},
		{
			//AVOISYS
			"/oneshotimage.jpg",
			"/oneshotimage.jpg",
			"/ipcam/mjpeg.cgi?language=ie",
			"/ipcam/mjpeg.cgi?language=ie",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		},
		{
			//SONY
			"/oneshotimage.jpg",
			"/oneshotimage.jpg",
			"/image?speed=0",
			"/image?speed=0",
			"/command/ptzf.cgi?Relative=0402",
			"/command/ptzf.cgi?Relative=0602",
			"/command/ptzf.cgi?Relative=0802",
			"/command/ptzf.cgi?Relative=0302",
			"/command/ptzf.cgi?Relative=1102",
			"/command/ptzf.cgi?Relative=1002",
			""
		},
		{
			//VIVOTEK 
			"/cgi-bin/video.jpg?cam=#&size=2&quality=2",
			"/cgi-bin/video.jpg?cam=#&size=1&quality=2",
			"/cgi-bin/video.jpg?cam=#&size=2&quality=2",
			"/cgi-bin/video.jpg?cam=#&size=1&quality=2",
			"/cgi-bin/camctrl.cgi?move=left",
			"/cgi-bin/camctrl.cgi?move=right",
			"/cgi-bin/camctrl.cgi?move=up",
			"/cgi-bin/camctrl.cgi?move=down",
			"/cgi-bin/camctrl.cgi?zoom=tele",
			"/cgi-bin/camctrl.cgi?zoom=wide",
			""
		},
		{
			//VIVOTEK 7XXX
			"/cgi-bin/viewer/video.jpg",
			"/cgi-bin/viewer/video.jpg",
			"/video.mjpg?cam=#&size=2&quality=2",
			"/video.mjpg?cam=#&size=1&quality=2",
			"/cgi-bin/camctrl.cgi?move=left",
			"/cgi-bin/camctrl.cgi?move=right",
			"/cgi-bin/camctrl.cgi?move=up",
			"/cgi-bin/camctrl.cgi?move=down",
			"/cgi-bin/camctrl.cgi?zoom=tele",
			"/cgi-bin/camctrl.cgi?zoom=wide",
			""
		},
		{
			//PIXORD
			"/images#sif",
			"/images#sif",
			"/getimage?camera=#&fmt=cif&id=1&resolution=320x240",
			"/getimage?camera=#&fmt=cif&id=1&resolution=160x120",
			"/cgi/ptz?camid=#&cmd=v1_PL_02",
			"/cgi/ptz?camid=#&cmd=v1_PR_02",
			"/cgi/ptz?camid=#&cmd=v1_TU_02",
			"/cgi/ptz?camid=#&cmd=v1_TD_02",
			"/cgi/ptz?camid=#&cmd=v1_ZI",
			"/cgi/ptz?camid=#&cmd=v1_ZO",
			""
		},
		{
			//TOSHIBA
			"/__live.jpg?dummy&&&",
			"/__live.jpg?dummy&&&",
			"/getstream.cgi?10&&&&0&0&0&0&0",
			"/getstream.cgi?10&&&&0&0&0&0&0",
			"/control.cgi?cont_2=1&ok=dummy.htm&dummy=1114710978125",
			"/control.cgi?cont_2=2&ok=dummy.htm&dummy=1114710978125",
			"/control.cgi?cont_2=4&ok=dummy.htm&dummy=1114710978125",
			"/control.cgi?cont_2=8&ok=dummy.htm&dummy=1114710978125",
			"",
			"",
			""
		},
		{
			//JVC E-CON
			"/still.jpg",
			"/still.jpg",
			"/push.jpg",
			"/push.jpg",
			"/LeftMotorMov.cgi",
			"/RightMotorMov.cgi",
			"/UpMotorMov.cgi",
			"/DownMotorMov.cgi",
			"/SetZoomIn.cgi",
			"/SetZoomOut.cgi",
			""
		},
		{
			//PANASONIC
			"/SnapshotJPEG?Resolution=320x240&Quality=Standard",
			"/SnapshotJPEG?Resolution=160x120&Quality=Standard",
			"/nphMotionJpeg?Resolution=320x240&tmp=1",
			"/nphMotionJpeg?Resolution=160x120&tmp=1",
			"/nphControlCamera?Direction=PanLeft&tmp=1",
			"/nphControlCamera?Direction=PanRight&tmp=1",
			"/nphControlCamera?Direction=TiltUp&tmp=1",
			"/nphControlCamera?Direction=TiltDown&tmp=1",
			"/nphControlCamera?Direction=ZoomTele&tmp=1",
			"/nphControlCamera?Direction=ZoomWide&tmp=1",
			"/nphControlCamera?Direction=Direct&Width=320&Height=240&NewPosition.x=<<&NewPosition.y=>>"
		},
		{
			//D-LINK
			"/cgi-bin/video.jpg?size=2",
			"/cgi-bin/video.jpg?size=1",
			"/video.cgi",
			"/video.cgi",
			"/cgi-bin/camctrl.cgi?move=left",
			"/cgi-bin/camctrl.cgi?move=right",
			"/cgi-bin/camctrl.cgi?move=up",
			"/cgi-bin/camctrl.cgi?move=down",
			"/cgi-bin/camctrl.cgi?zoom=tele",
			"/cgi-bin/camctrl.cgi?zoom=wide",
			""
		},
		{
			//D-LINK 21XX
			"/cgi-bin/video.jpg?size=2",
			"/cgi-bin/video.jpg?size=1",
			"/video/mjpg.cgi",
			"/video/mjpg.cgi",
			"/cgi-bin/camctrl.cgi?move=left",
			"/cgi-bin/camctrl.cgi?move=right",
			"/cgi-bin/camctrl.cgi?move=up",
			"/cgi-bin/camctrl.cgi?move=down",
			"/cgi-bin/camctrl.cgi?zoom=tele",
			"/cgi-bin/camctrl.cgi?zoom=wide",
			""
		},
		{
			//SOHO
			"/IMAGE.JPG",
			"/IMAGE.JPG",
			"/VIDEO.CGI",
			"/VIDEO.CGI",
			"/cgi-bin/camctrl.cgi?move=left",
			"/cgi-bin/camctrl.cgi?move=right",
			"/cgi-bin/camctrl.cgi?move=up",
			"/cgi-bin/camctrl.cgi?move=down",
			"/cgi-bin/camctrl.cgi?zoom=tele",
			"/cgi-bin/camctrl.cgi?zoom=wide",
			""
		},
		{
			//FLEXWATCH
			"/cgi-bin/fwstream.cgi?ServerId=0&AppKey=0x00000001&CameraId=1&PauseTime=0&FwCgiVer=0x0001",
			"/cgi-bin/fwstream.cgi?ServerId=0&AppKey=0x00000001&CameraId=1&PauseTime=0&FwCgiVer=0x0001",
			"/cgi-bin/fwstream.cgi?ServerId=0&AppKey=0x00000001&CameraId=1&PauseTime=0&FwCgiVer=0x0001",
			"/cgi-bin/fwstream.cgi?ServerId=0&AppKey=0x00000001&CameraId=1&PauseTime=0&FwCgiVer=0x0001",
			"/cgi-bin/ptz.cgi?ptzcam=1&ptzcmd=4&speed=1",
			"/cgi-bin/ptz.cgi?ptzcam=1&ptzcmd=6&speed=1",
			"/cgi-bin/ptz.cgi?ptzcam=1&ptzcmd=2&speed=1",
			"/cgi-bin/ptz.cgi?ptzcam=1&ptzcmd=8&speed=1",
			"/cgi-bin/ptz.cgi?ptzcam=1&ptzcmd=O&speed=5",
			"/cgi-bin/ptz.cgi?ptzcam=1&ptzcmd=I&speed=5",
			"" 
		},
		{
			//INTELLINET
			"/jpg/image.jpg",
			"/jpg/image.jpg",
			"/video.cgi?id=guest&passwd=guest",
			"/video.cgi?id=guest&passwd=guest",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		},
		{
			//TRENDNET
			"/cgi/jpg/image.cgi",
			"/cgi/jpg/image.cgi",
			"/cgi/mjpg/mjpeg.cgi",
			"/cgi/mjpg/mjpeg.cgi",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		},
		{
			//VILAR
			"/snapshot/snapshot.jpg",
			"/snapshot/snapshot.jpg",
			"/cgi-bin/sf.cgi",
			"/cgi-bin/sf.cgi",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		},
		{
			//RIMAX
			"/snapshot.jpg?account=admin&password=admin",
			"/snapshot.jpg?account=admin&password=admin",
			"/cgi-bin/Stream?Video=1",
			"/cgi-bin/Stream?Video=1",
			"/motor_control_left?webcamPWD=RootCookie00000",
			"/motor_control_right?webcamPWD=RootCookie00000",
			"/motor_control_up?webcamPWD=RootCookie00000",
			"/motor_control_down?webcamPWD=RootCookie00000",
			"",
			"",
			""
		},
		{
			//LINKSYS
			"/img/mjpeg.cgi",
			"/img/mjpeg.cgi",
			"/img/mjpeg.cgi",
			"/img/mjpeg.cgi",
			"","","","","","",""
		},
		{	//MOBOTIX
			"/record/current.jpg",
			"/record/current.jpg",
			"/control/faststream.jpg?stream=full&fps=0",
			"/control/faststream.jpg?stream=full&fps=0",
			"","","","","","",""
		}
	};

	/**
	 * Brands are registered before saved cameras are read; load adds each camera without saving,
	 * so construction itself writes nothing to storage.
	 */
	public CameraList() {
		populateDefaults();
		load();
	}

	/**
	 * Appends without checking for a duplicate position; updateCamera is the path that replaces
	 * one. With refreshItems false the change stays in memory until a later save.
	 */
	public final void addCamera(MediaItem c, boolean refreshItems) {
		if (cameras == null) {
			cameras = new Vector();
		}
		cameras.addElement(c);
		if (refreshItems)
			save();
	}
	/**
	 * Only adds when the list is empty, and the true flag saves at once, which also refreshes the
	 * record page.
	 */
	public final void addDemoCamera() {
		MediaItem c = new MediaItem(0, "Demo", "203.0.113.30", "80", "uName", "pass", 0, "0");
		if (cameras == null || cameras.size() == 0)
			addCamera(c, true);
	}

	/**
	 * Returns the lowest position in 0..size-1 that no camera uses, else size. Example: positions
	 * {0, 2} give 1 because findById(1) is null; positions {0, 1} give 2. Each probe scans the
	 * whole list, so the search is quadratic in the camera count.
	 */
	public final int findFreeIndex() {
		for (int i = 0; i < cameras.size(); i++) {
			if (findById(i) == null)
				return i;
		}
		return cameras.size();
	}

	/**
	 * Looks up by Vector index, not by the position field; an out-of-range index is caught and
	 * yields null.
	 */
	public final MediaItem getCamera(int id) {
		if (cameras == null)
			return null;
		try {
			return (MediaItem) cameras.elementAt(id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Linear scan returning the first camera whose position equals id, or null; removal and
	 * free-index search both rely on it.
	 */
	private MediaItem findById(int id) {
		if (cameras != null) {
			Enumeration e = cameras.elements();
			MediaItem camera = null;
			while (e.hasMoreElements()) {
				camera = (MediaItem) e.nextElement();
				if (camera.position == id)
					return camera;
			}
		}

		return null;
	}

	public final int getCount() {
		return cameras.size();
	}

	/**
	 * Returns the live Vector, not a copy, so changes made through it are not saved until some
	 * other call saves.
	 */
	public final Vector getCameras() {
		return cameras;
	}

	/**
	 * The loop runs to brandNames.length, so urlPaths and mjpegSupported need at least that many
	 * entries in the same order; the index i becomes the ServerEntry's first argument.
	 */
	private static void populateDefaults() {
		for (int i=0;i<brandNames.length;i++) {
			ServerEntry tmp=new ServerEntry(i,
											brandNames[i],
											urlPaths[i][0],
											urlPaths[i][1],
											urlPaths[i][2],
											urlPaths[i][3],
											urlPaths[i][4],
											urlPaths[i][5],
											urlPaths[i][6],
											urlPaths[i][7],
											urlPaths[i][8],
											urlPaths[i][9],
											urlPaths[i][10],
											mjpegSupported[i]);
									
			MainCanvas.addServer(tmp);
		}
	}
	
	// reading order must match save()
	private boolean load() {

		// Format: a count, then per camera an int position, five UTF strings (name, ip, port, user
		// name, password), an int model id and a UTF camera number. A missing file or any read
		// error returns false, and cameras read before the error stay in the list.
		try {
			if (RecordStorage.hasEntry(fileName)) {
				DataInputStream in;
				int id;
				int i;

				in = Cepvizyon.storage.openStream(fileName);
				id = in.readInt();

				for (i = 0; i < id; i++)
				{
					// The false flag keeps addCamera from saving once per camera while the file is
					// still being read.
					addCamera(new MediaItem(
												in.readInt(),
												in.readUTF(),
												in.readUTF(),
												in.readUTF(),
												in.readUTF(),
												in.readUTF(),
												in.readInt(),
											in.readUTF()),
										false);
				}
				in.close();
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Unknown ids are ignored and nothing is saved.
	 */
	public final void removeCamera(int id, boolean refresh) {
		MediaItem camera;

		if ((camera = findById(id)) == null)
			return;
		cameras.removeElement(camera);

		if (refresh)
			save();
	}

	/**
	 * Removes the camera with the same position without saving, then appends and saves, so the
	 * edited camera moves to the end of the Vector; if none matches it is simply added.
	 */
	public final void updateCamera(MediaItem c) {
		removeCamera(c.position, false);
		addCamera(c, true);
	}

	/**
	 * Builds the whole record in memory first, so storage receives one complete byte array. Any
	 * exception makes it return false.
	 */
	private boolean save() {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bOut);

		try {
			MediaItem t;

			dOut.writeInt(cameras.size());
			Enumeration e = cameras.elements();
			while (e.hasMoreElements()) {
				t = (MediaItem) e.nextElement();
				dOut.writeInt(t.position);

				dOut.writeUTF(t.getName());
				dOut.writeUTF(t.getIp());
				dOut.writeUTF(t.getPort());
				dOut.writeUTF(t.getUserName());
				dOut.writeUTF(t.getPassword());
				dOut.writeInt(t.getModelId());
				dOut.writeUTF(t.getCameraNumber());
			}

			Cepvizyon.storage.writeData(fileName, bOut.toByteArray());
			dOut.close();

			// Needs MainScreen.instance2 and its recordPage; if either is missing the exception is
			// caught after the write, so the data is stored yet save returns false.
			MainScreen.instance2.recordPage.setRecords(cameras);

			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
