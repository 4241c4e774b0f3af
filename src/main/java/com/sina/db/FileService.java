package com.sina.db;

import android.content.Context;

import com.sina.cache.AppConstants;
import com.sina.common.ApplicationSession;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the brand list (index letters and PingPai items, as JsonParserFactory.getPingPaiList
 * builds it) in the app's private file AppConstants.saveObject, so that a later start can put it
 * back into the session under "mPinPaiL1Data" without downloading it again.
 */
public class FileService {
	private Context context;

	public FileService(Context context) {
		this.context = context;
	}

	public void savePINPAIShuJu(ArrayList<Object> pinPaiList) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(AppConstants.saveObject, Context.MODE_PRIVATE));
		try {
			out.writeObject(pinPaiList);
		} finally {
			out.close();
		}
	}

	/**
	 * Throws when nothing was saved yet (FileNotFoundException) or the file can't be read; the
	 * session is then left as it was.
	 */
	@SuppressWarnings("unchecked")
	public void loadPINPAIShuJu() throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(context.openFileInput(AppConstants.saveObject));
		try {
			ArrayList<Object> pinPaiList = (ArrayList<Object>) in.readObject();
			if (pinPaiList != null) {
				ApplicationSession.setSessionParameter("mPinPaiL1Data", pinPaiList);
			}
		} finally {
			in.close();
		}
	}
}
