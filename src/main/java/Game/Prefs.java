/*
 * Keeps user settings in static fields and stores them as a properties file, prefs.ini, in the
 * working directory. load overwrites the fields from the file, with defaults for missing keys, and
 * save writes all four. Errors are printed and swallowed, so a missing file leaves the current
 * values unchanged.
 */
package Game;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

public class Prefs {
    
    private static final String file="prefs.ini";

    public static boolean windowed=true;
    public static boolean music=true;
    public static boolean sound=true;
    public static int downscale=0;
    
    public static void load(){
        
        try (FileReader reader=new FileReader(new File(file))) {
            
            Properties p=new Properties();
            p.load(reader);
            
            // parseBoolean yields false for any text other than "true" in any case.
            windowed=Boolean.parseBoolean(p.getProperty("windowed", "true"));
            music=Boolean.parseBoolean(p.getProperty("music", "true"));
            sound=Boolean.parseBoolean(p.getProperty("sound", "true"));
            
            // A non-numeric downscale throws after the three booleans are already set, so they
            // take the file values while downscale keeps its old one.
            downscale=Integer.parseInt(p.getProperty("downscale","0"));
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    public static void save(){
    
        try {
            
            FileWriter writer=new FileWriter(new File(file));
            Properties p=new Properties();
            
            p.setProperty("windowed", Boolean.toString(windowed));
            p.setProperty("music", Boolean.toString(music));
            p.setProperty("sound", Boolean.toString(sound));
            p.setProperty("downscale", Integer.toString(downscale));
            
            p.store(writer, "KitCat config file");
            writer.close();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
}
