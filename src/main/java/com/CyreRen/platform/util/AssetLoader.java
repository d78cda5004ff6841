package com.CyreRen.platform.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {
    /**
     * @param fileName file name in assets folder
     * @param context context whose assets are read
     * @return return byte array
     */
    public static byte[] readAsset(final String fileName, final Context context) {
        byte[] buffer = null;
        try {
            InputStream assetstream = context.getAssets().open(fileName);
            buffer = new byte[assetstream.available()];
            assetstream.read(buffer);
            assetstream.close();
        } catch (IOException e) {
            e.printStackTrace();
           Log.w("debug","Error assert read",e);
          
        }

        return buffer;
    }
    
    

    }
