package com.branovik.base.itextpdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import com.itextpdf.tool.xml.pipeline.html.ImageProvider;

import java.io.IOException;
import java.util.Base64;

/**
 * <pre>
 * 描述：Base64 => iText Image转换工具
 * </pre>
 */
public class Base64ImageProvider implements ImageProvider {

    @Override
    public String getImageRootPath() {
        return null;
    }

    @Override
    public Image retrieve(final String src) {
        try {
            if (null != src && src.startsWith("data:image/")) {
                // A data URI splits into a header and a Base64 payload at the first comma, so
                // fewer than two parts means no payload and null is returned.
                String[] srcParts = src.split(",");
                if (srcParts.length < 2) {
                    return null;
                }
                String base64Code = srcParts[1];
                byte[] imageBytes = Base64.getDecoder().decode(base64Code);
                Image image = Image.getInstance(imageBytes);
                // Scales within 400 by 40 points while keeping the aspect ratio, so an 800 by 200
                // image becomes 160 by 40.
                image.scaleToFit(400, 40);
                return image;
            } else {
                // Any other source, including null, goes straight to iText.
                return Image.getInstance(src);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    @Override
    public void store(final String src, final Image img) {}

    @Override
    public void reset() {}
}
