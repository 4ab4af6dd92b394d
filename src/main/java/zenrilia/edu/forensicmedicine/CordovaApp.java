/*
 * Installs a bundled database file from the app's assets into its database directory on launch,
 * then opens the Cordova start page. onCreate first checks whether the database already exists,
 * and only if it is absent calls copyDatabaseFromAssets. The outcome of that check or copy decides
 * whether launchUrl loads or an error is shown.
 */
package zenrilia.edu.forensicmedicine;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.cordova.CordovaActivity;

public class CordovaApp extends CordovaActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init();
        // Starts true so an already existing database counts as installed; it becomes false only
        // through a failed copy or a thrown exception.
        boolean copied = true;
        {
		try {
        		Log.d("Database Copy","Looking for database forensic.db");
        		File initalfile=this.getDatabasePath("forensic.db");
        		String packagename = this.getClass().getPackage().getName();
        		Log.d("Database Copy package name",packagename);
        		if(!initalfile.exists()){                               /*Main database file does not exist*/
        			Log.d("Database Copy","Database is not exists");
        				Log.d("intial File",initalfile.getAbsolutePath());
                    Log.d("Database Copy","Database is not exists");
                    // Overwrite is false, but the file was just found absent, so the copy still
                    // runs.
                    copied = copyDatabaseFromAssets(this, "forensic.db", false);
        		}
        		else{
        			Log.d("Database Copy","database exists so this function is not working");
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        		copied = false;
        	}		
		}
        // The page opens only with the database in place; a failed copy shows an error and exits.
        if (copied) loadUrl(launchUrl);
        else displayError("Application Error", "The database could not be installed.", "OK", true);

    }

    /** Copies the bundled database from the assets via a temp file, unless it already exists and overwrite is false. */
    private boolean copyDatabaseFromAssets(Context context, String filename, boolean overwrite)
    {
    	File outputFile = context.getDatabasePath(filename);
    	boolean success = true;
        if (!outputFile.exists() || overwrite)
        {
            // Writing under the ".temp" name first keeps a partial copy from ever sitting under
            // the real name.
            outputFile = context.getDatabasePath(filename+".temp");
            outputFile.getParentFile().mkdirs();
            
            try (InputStream in = context.getAssets().open(filename);
                 OutputStream out = new FileOutputStream(outputFile))
            {
                
                byte[] buffer = new byte[1024];
                int length;
                
                // read returns -1 at end of stream, which ends the loop.
                while ((length = in.read(buffer)) > 0)
                    out.write(buffer, 0, length);
                
                // The streams are closed before the rename so the temp file is complete;
                // try-with-resources closes them again on exit.
                out.flush();
                out.close();
                in.close();
                
                // renameTo reports failure by returning false rather than throwing, so a failed
                // rename leaves the temp file in place and yields false.
                success = outputFile.renameTo(context.getDatabasePath(filename));
            }
            catch (IOException e)
            {
                // Removes any partial temp file after a read or write error.
                if (outputFile.exists()) outputFile.delete();
                success = false;
            }
        }
        
        // Also true when the file existed and overwrite was false, since nothing was attempted.
        return success;
    }

}
