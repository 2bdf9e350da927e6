/*
 * Keeps one IcpMsgPushBean in a private app file using Java serialization. saveMsgPush writes it,
 * getMsgPush reads it back and deleteMsgPush removes the file. All three use the same file name,
 * so a save replaces the bean stored before it, and a delete makes the next read return null.
 * Errors are printed and never thrown to the caller.
 */
package com.solsalix.icputil;

import android.content.Context;

import com.solsalix.icpbean.IcpMsgPushBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * <p>
 * Function: Stream to manage Message Push
 * 
 */
public class FilePushSerialize {
    
    /**
     * delete Message Push
     * @param context
     */
    public static void deleteMsgPush(Context context) {
        String filename = "mpush.bat";
        try {
            context.deleteFile(filename);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * save Message Push
     * @param context
     * @param bean
     */
    public static void saveMsgPush(Context context, IcpMsgPushBean bean) {
        String filename = "mpush.bat";
        try {            
            // MODE_PRIVATE truncates an existing file, so only the latest saved bean is kept.
            FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(bean);
            
            outputStream.close();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
    
    /**
     * get Message Push
     * @param context
     * @return
     */
    public static IcpMsgPushBean getMsgPush(Context context) {
        String filename = "mpush.bat";
        // Stays null when the file is missing or cannot be read, so callers get null instead of an
        // exception.
        IcpMsgPushBean newBean = null;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            newBean = (IcpMsgPushBean) ois.readObject();

            inputStream.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream here as well in case readObject threw before the close inside the
            // try ran.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return newBean;
    }
}
