package com.branovik.base.util;

import com.branovik.base.itextpdf.Base64ImageProvider;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import jakarta.annotation.Resource;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.springframework.context.annotation.Configuration;

/**
 * Spring configuration class, so the FreeMarker configuration below is injected by the container;
 * building it with new leaves freemarkerConfig null.
 */
@Configuration
public class PdfGenerateUtil {
	@Resource
	private freemarker.template.Configuration freemarkerConfig;

	private static final String SONG_FAMILY = "SongTi";

	/**
	 * Song fonts in TrueType: AR PL SungtiL GB (Debian fonts-arphic-gbsn00lp) and SimSun.
	 */
	private static final List<String> SONG_FONTS = List.of(
			"/usr/share/fonts/truetype/arphic-gbsn00lp/gbsn00lp.ttf",
			"C:/Windows/Fonts/simsun.ttf");
 
	
	/**
	 * 执行生成pdf
	 * @param templateName 模板名称
	 * @param data 模板数据
	 * @param outputStream 输出流
	 * @throws Exception
	 */
	public void generatePdf(String templateName, Map<String, Object> data, OutputStream outputStream) throws Exception {
	    // 1. 处理FreeMarker模板
	    Charset charset = StandardCharsets.UTF_8;
	    Template template = freemarkerConfig.getTemplate(templateName, charset.name());
	    StringWriter htmlWriter = new StringWriter();
	    template.process(data, htmlWriter);
	    String htmlContent = htmlWriter.toString();
	    // 2. 创建PDF文档
	    // This one template gets landscape A4 with 36pt left/right margins and no top/bottom
	    // margin; every other template uses portrait A4 with 36pt margins.
	    String page;
	    if(templateName.equals("SPZSJFHQD.ftl")){
	    	page = "@page { size: A4 landscape; margin: 0 36pt 0 36pt; }";
	    } else {
	    	page = "@page { size: A4; margin: 36pt; }";
	    }
	    try {
	        // Lenient HTML parsing, so HTML-style markup such as unclosed tags is accepted rather
	        // than requiring strict XML.
	        org.jsoup.nodes.Document html = Jsoup.parse(htmlContent);
	        // 配置CSS解析（可选：自定义CSS文件）: a classpath /default.css comes before the page's own
	        // styles.
	        try (InputStream inCssFile = PdfGenerateUtil.class.getResourceAsStream("/default.css")) {
	            if (inCssFile != null) {
	                html.head().prependElement("style").text(new String(inCssFile.readAllBytes(), charset));
	            }
	        }
	        PdfRendererBuilder builder = new PdfRendererBuilder();
	        //加载中文字体，解决中文乱码问题，统一使用宋体
	        // Every element is drawn in the Song font where one is installed, whatever font-family it
	        // asks for; size, style and colour come from its CSS.
	        File songFont = findSongFont();
	        String fontRule = "";
	        if (songFont != null) {
	            builder.useFont(songFont, SONG_FAMILY);
	            fontRule = "* { font-family: '" + SONG_FAMILY + "' !important; }";
	        }
	        html.head().appendElement("style").text(page + fontRule);
	        builder.withW3cDocument(new W3CDom().fromJsoup(html), null);
	        builder.addDOMMutator(new Base64ImageProvider());
	        builder.toStream(outputStream);
	        builder.run();
	    } catch (Exception e) {
	        // The stack trace is printed here because the RuntimeException below carries only the
	        // message text.
	        e.printStackTrace();
	        throw new RuntimeException("PDF 生成失败：" + e.getMessage());
	    } finally {
	        htmlWriter.close();
	    }
	}

	/**
	 * The first Song (宋体) font file found among the usual places, or null.
	 */
	private static File findSongFont() {
		return SONG_FONTS.stream().map(File::new).filter(File::isFile).findFirst().orElse(null);
	}
	

	 /**
     * 生成多页PDF并返回ByteArrayInputStream（自动关闭流）
     */
    public ByteArrayInputStream generateMultiPagePdfToStream(String templateName, 
    Map<String, Object> data) throws Exception {
        // 使用try-with-resources确保ByteArrayOutputStream自动关闭
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // The buffer is read only after generatePdf returns, when the document has been closed
            // and the PDF is complete.
            generatePdf(templateName, data, outputStream);
            byte[] pdfBytes = outputStream.toByteArray();
            return new ByteArrayInputStream(pdfBytes);
        } 
    }
}
