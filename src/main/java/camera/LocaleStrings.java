/*
 * Supplies the user-interface text in Turkish or English. Each public byte label holds a row
 * number into a two-column table whose column 0 is Turkish and column 1 English, and getString
 * returns the cell for that row in the current language. Three labels get their row at declaration
 * and the rest in the static block, which also picks English as the default. Creating an instance
 * reads the device locale and switches the shared language for every later lookup, so it has to
 * happen before fetching text that should follow the locale.
 */
package camera;

public final class LocaleStrings
{
	/**
	 * Every label is a row index into the table, not text, and the rows it may hold are 0 to 36;
	 * two labels sharing a number would show the same text. The fields are not final, so any
	 * assignment to one redirects all later getString calls made with it.
	 */
	public static byte	labelAbout;
	public static byte	labelAboutText;
	public static byte	labelActivate;
	public static byte	labelAddCamera;
	/**
	 * Back, Ok and Send take rows 0, 1 and 2 here, matching the first three table entries; every
	 * other label gets its row in the static block.
	 */
	public static byte	labelBack	=	0;
	public static byte	labelOneCameraLimit;
	public static byte	labelActivation;
	public static byte	labelCameraModel;
	public static byte	labelName;
	public static byte	labelCancel;
	public static byte	labelConnectionError;
	public static byte	labelCurrentVersion;
	public static byte	labelDeleteCamera;
	public static byte	labelEditCamera;
	public static byte	labelEnter;
	public static byte	labelWrongPassword;
	public static byte	labelError;
	public static byte	labelExit;
	public static byte	labelHelp;
	public static byte	labelHelpText;
	public static byte	labelThreeCameraLimit;
	public static byte	labelIp;
	public static byte	labelInfo;
	public static byte	labelMenu;
	public static byte	labelCameraList;
	public static byte	labelOk	=	1;
	public static byte	labelPurchaseSuccess;
	public static byte	labelOpenCamera;
	public static byte	labelPassword;
	public static byte	labelPleaseWait;
	public static byte	labelPort;
	public static byte	labelPtz;
	public static byte	labelSave;
	public static byte	labelSelect;
	public static byte	labelSend	=	2;
	public static byte	labelServer;
	public static byte	labelUserName;

	// each entry holds the Turkish and the English text
	private static String[][] strings	= {
													{"Geri","Back"},
													{"Tamam","Ok"},
													{"Gönder","Send"},
													{"Çıkış","Exit"},
													{"Seç","Select"},
													{"Vazgeç","Cancel"},
													{"Giriş","Enter"},
													{"Menü","Menu"},
													{"Kaydet","Save"},
													{"Aktive Et","Activate"},
													{"Kamera Aç","Open Camera"},
													{"Kamera Ekle","Add Camera"},
													{"Kamera Düzenle","Edit Camera"},
													{"Kamera Sil","Delete Camera"},
													{"Bilgi","Info"},
													{"Hakkımızda","About"},
													{"Hata","Error"},
													{"Yardım","Help"},
													{"Kamera Markası","Camera Model"},
													{"Server","Server"},
													{"IP","IP"},
													{"Port","Port"},
													{"Kullanıcı Adı","UserName"},
													{"Şifre","Password"},
													{"Kamera Listem","My Camera List"},
													{"Lütfen Bekleyiniz","Please Wait"},
													{"BAĞLANTI HATASI OLUŞTU\r\n\r\nHata Açıklaması","CONNECTION ERROR \r\n\r\nError Code"},
													{
														"LİSANS\r\nUygulamayı http://www.camview.example adresine girerek satın alabilirsiniz\r\n\r\nKULLANIM\r\nIP kameranıza hemen bağlanmak için Ana Menüdeki \"Kameralarım\" butonuna tıklayınız. Açılan sayfadaki menüden \"kamera ekle\"yi seçip kameranızın modelini, IP numarasını, port numarasını varsa kullanıcı adı ve şifresini girip kayediniz. Eğer video server kullanıyorsanız \"Sunucu\" alanına izlemek istediğiniz kameranın numarasını(1,2,3 vb.) giriniz. Normal bir IP kamera kullanıyorsanız \"Sunucu\" alanını boş bırakınız. Kamera listesinden istediğiniz kamerayı seçip menüden \"kamera aç\" seçeneğini seçerek kameranızı izlemeye başlayabilirsiniz. İzleme ekranının sağ alt köşesindeki \"Özellikler\" butonuna basarak kameranızın PTZ özelliklerini kullanabilirsiniz. Kamera görüntüsü büyük ve küçük olmak üzere 2 farklı boyutta görüntülenebilir. Kameranızı büyük boyutta izlerken yön tuşlarını kullarak görüntüyü hareket ettirebilirsiniz.\r\n\r\nİNTERNET AYARLARI\r\nCepvizyon uygulamasını kullanmak için telefonunuzun erişim noktası internet olmak zorundadır. Bu ayarı operatorunuzden edinebilirsiniz. Turkcell için 444 0 532, Vodafone için 444 0 542, Avea için 555 i arayarak telefonunuz için uygun internet ayarlarını isteyiniz.",
														"LICENSING\r\nYou can buy full application from http://www.camview.example\r\n\r\nHOW TO USE\r\nFirstly click on \"My Cameras\" buttton on Main Menu to connect your cell phone to your IP camera(s). Click on \"Add Camera\" item on that menu, enter the IP address, port number, username and password of your selected camera and save them all. If you are currently using a video server, enter the number of the camera (such as 1, 2, 3) in \"Server\" field. If you would like to use a standart IP camera, leave that field empty. After you select a camera from the list, click on \"Open Camera\" buttton. Now you can start to watch. If you wish, you can use the PTZ settings of your camera using \"Settings\" button at the right bottom of your screen. You can configure the display size as large or small. While the large screen option is enabled, you can navigate on your display through navigation buttons .\r\n\r\nINTERNET SETTINGS\r\nYou must have a consistent internet connection to use Cepvizyon. Please get the related settings via your mobile operator."
													},
													{
														"Cepvizyon Version 5.1\r\n\r\nBu uygulama IP kameraların cep telefonlarından görüntülenmesini sağlar\n",
														"Cepvizyon Version 5.1\r\n\r\nThis application provides video display of IP cameras on your cell phone\n"
													},
													{
														"Mevcut lisansınızla sadece 1 kamera kaydı yapabilirsiniz. Birden fazla kamera kaydı yapabilmek için \"Cepvizyon Home\" ya da \"Cepvizyon Pro\" lisansını satın almanız gerekmektedir. Satın alma işlemini www.camview.example adresinden gerçekleştirebilirsiniz.",
														"You can save only one camera with your current license. To be able to save more than one camera at the same time, you have to buy one of these licenses, \"Cepvizyon Home\" or \"Cepvizyon Pro\". To do it, please visit www.camview.example"
													},
													{
														"Mevcut lisansınızla sadece 3 kamera kaydı yapabilirsiniz. Sınırsız kamera kaydı yapabilmek için \"Cepvizyon Pro\" lisansını satın almanız gerekmektedir. Satın alma işlemini www.camview.example adresinden gerçekleştirebilirsiniz.",
														"You can save only three cameras with your current license. To be able to save as many cameras as u wish, you have to buy the license, \"Cepvizyon Pro\". To do it, please visit www.camview.example"
													},
													{"Bu özelliği kullanabilmeniz için  PTZ destekli Cepvizyon sürümünü satın almanız gerekmektedir. Detaylı bilgi için www.camview.example adresini ziyaret ediniz.",
														"To be able to use this feature, you have to buy PTZ supported version of Cepvizyon. To do it, please visit www.camview.example"
													},
													{"http://www.camview.example adresinden satın alma işlemini yapabilirsiniz.\nSatın alma işleminden sonra size verilen şifreyi aşağıdaki alana girip aktive et butonuna basınız. Varsa promosyon kodunu giriniz.\n\n Aktivasyon kodu: ",
														"You can buy the application on http://www.camview.example \nEnter password that have been taken after purchased to the editbox.\n\n Activation code: "				}, 
													{"Yanlış şifre. Lütfen info@camview.example adresinden bize ulaşın", 	"Error Password. Please contact us via info@camview.example"},
													{"Satın alma işlemi başarı ile sonuçlandırılmıştır. İyi günlerde kullanın",				"You have succesfully purchased the application."},
													{"İsim", 																"Name"},
													{"Mevcut version", 																"Current version"}
												};
	/**
	 * Column chosen for every lookup: 0 for Turkish, 1 for English. Being static, it is shared by
	 * all callers, so one constructor call changes the language for every later getString call.
	 */
	public static int	languageIndex;

	/**
	 * Runs once when the class is first used, after the field initializers above in textual order,
	 * so the table already exists. Each value must equal the position of the matching entry; for
	 * example labelExit = 3 points at the fourth entry, the Exit pair, and moving an entry in the
	 * table without renumbering here would show the wrong text.
	 */
	static
	{
		labelExit = 3;
		labelSelect = 4;
		labelCancel = 5;
		labelEnter = 6;
		labelMenu = 7;
		labelSave = 8;
		labelActivate = 9;
		labelOpenCamera = 10;
		labelAddCamera = 11;
		labelEditCamera = 12;
		labelDeleteCamera = 13;
		labelInfo = 14;
		labelAbout = 15;
		labelError = 16;
		labelHelp = 17;
		labelCameraModel = 18;
		labelServer = 19;
		labelIp = 20;
		labelPort = 21;
		labelUserName = 22;
		labelPassword = 23;
		labelCameraList = 24;
		labelPleaseWait = 25;
		labelConnectionError = 26;
		labelHelpText = 27;
		labelAboutText = 28;
		labelOneCameraLimit = 29;
		labelThreeCameraLimit = 30;
		labelPtz = 31;
		labelActivation = 32;
		labelWrongPassword = 33;
		labelPurchaseSuccess = 34;
		labelName = 35;
		// labelCurrentVersion points at the last of the 37 rows, so valid labels run from 0 to 36.
		labelCurrentVersion = 36;
		// English stays in effect until a constructor call finds a Turkish locale.
		languageIndex = 1;
	}

	/**
	 * Holds no state of its own; constructing it only sets the shared languageIndex.
	 */
	public LocaleStrings()
	{
		// This MIDP system property carries the device locale, such as "tr-TR" or "en-US", and can
		// be null when the device reports none.
		String lang = System.getProperty("microedition.locale");

		// Upper-casing makes the test ignore case, so "tr", "TR" and "tr-TR" all select Turkish,
		// while null or any other locale falls through to English.
		if (lang != null && lang.toUpperCase().startsWith("TR"))
		{
			languageIndex = 0;
			return;
		}
		// Setting 1 explicitly means a later instance on a non-Turkish locale undoes an earlier
		// Turkish choice.
		languageIndex = 1;
	}

	/**
	 * Reads the label's row and picks the column for the current language; e.g.
	 * getString(labelSave) reads row 8 and yields "Kaydet" when languageIndex is 0 or "Save" when
	 * it is 1.
	 */
	public static String getString(byte aIndex)
	{
		// A label outside 0 to 36, including any negative byte, throws
		// ArrayIndexOutOfBoundsException; there is no fallback text.
		return strings[aIndex][languageIndex];
	}
}
