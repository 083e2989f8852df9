/*
 * Rewrites the parsed HTML before it is rendered: mutateDocument visits every img element and, for
 * inline data-URI images the page has not sized, calls retrieve to decode the pixels and writes a
 * point width and height into the element's style. retrieve can also read an ordinary URL, but
 * mutateDocument only ever passes it data URIs. A decoding failure gives a null image, and that
 * tag is then left as it was.
 */
package com.branovik.base.itextpdf;

import com.openhtmltopdf.extend.FSDOMMutator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <pre>
 * 描述：Base64 => 图片转换工具
 * </pre>
 * Decodes the {@code data:image/} images of the HTML and sizes each, where the page gives it no
 * width or height, to fit within 400 by 40 points, keeping its aspect ratio; the renderer draws it.
 */
public class Base64ImageProvider implements FSDOMMutator {

    private static final float MAX_WIDTH = 400f;
    private static final float MAX_HEIGHT = 40f;

    public String getImageRootPath() {
        return null;
    }

    public BufferedImage retrieve(final String src) {
        try {
            if (null != src && src.startsWith("data:image/")) {
                // Part 0 is the media-type header and part 1 is the payload; Base64 text holds no
                // commas, so any further parts come only from malformed input and are ignored.
                String[] srcParts = src.split(",");
                if (srcParts.length < 2) {
                    return null;
                }
                String base64Code = srcParts[1];
                byte[] imageBytes = Base64.getDecoder().decode(base64Code);
                // ImageIO.read returns null when no installed reader recognises the bytes, and
                // invalid Base64 throws IllegalArgumentException, which is caught below; both
                // cases end in null.
                return ImageIO.read(new ByteArrayInputStream(imageBytes));
            } else if (null != src) {
                // Any other source is read from its URL.
                return ImageIO.read(URI.create(src).toURL());
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void mutateDocument(Document document) {
        NodeList images = document.getElementsByTagName("img");
        for (int i = 0; i < images.getLength(); i++) {
            Element img = (Element) images.item(i);
            String src = img.getAttribute("src");
            String style = img.getAttribute("style");
            // These are plain substring tests, so a style such as max-width also counts as sized
            // and the tag is skipped.
            if (!src.startsWith("data:image/") || img.hasAttribute("width") || img.hasAttribute("height")
                    || style.contains("width") || style.contains("height")) {
                continue;
            }
            BufferedImage image = retrieve(src);
            if (image == null) {
                continue;
            }
            // The smaller ratio keeps the aspect ratio inside the 400 by 40 box, and small images
            // are enlarged too: 200x100 px gives min(2, 0.4) = 0.4, so 80 by 40 pt, and 10x10 px
            // gives min(40, 4) = 4, so 40 by 40 pt.
            float scale = Math.min(MAX_WIDTH / image.getWidth(), MAX_HEIGHT / image.getHeight());
            img.setAttribute("style", String.format("width:%.2fpt;height:%.2fpt;", image.getWidth() * scale,
                    image.getHeight() * scale) + style);
        }
    }

    public void store(final String src, final BufferedImage img) {}

    public void reset() {}
}
