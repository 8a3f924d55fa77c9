package quaronia.smokingapp.lazyloading;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here. A failed read
     * or write is thrown on as a RuntimeException, so the caller never keeps a short copy.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){ throw new RuntimeException(ex); }
    }
}
