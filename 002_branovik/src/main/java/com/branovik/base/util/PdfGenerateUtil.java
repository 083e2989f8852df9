package com.branovik.base.util;

import com.branovik.base.itextpdf.Base64ImageProvider;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontProvider;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.css.CssFilesImpl;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.html.CssAppliersImpl;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;

/**
 * Spring configuration class, so the FreeMarker configuration below is injected by the container;
 * building it with new leaves freemarkerConfig null.
 */
@Configuration
public class PdfGenerateUtil {
	@Resource
	private freemarker.template.Configuration freemarkerConfig;
 
	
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
	    Document document = null;
	    // This one template gets landscape A4 with 36pt left/right margins and no top/bottom
	    // margin; every other template uses iText's default portrait A4.
	    if(templateName.equals("SPZSJFHQD.ftl")){
	    	document = new Document(PageSize.A4.rotate(), 36f, 36f, 0f, 0f);
	    } else {
	    	document = new Document();
	    }
	    // The writer must be attached before open(), or nothing written to the document reaches
	    // outputStream.
	    PdfWriter writer = PdfWriter.getInstance(document, outputStream);
	    document.open();
	    
	    //加载中文字体，解决中文乱码问题，统一使用宋体
	    Font font;
        // Asian CMap font from the iText Asian resources. The 14pt NORMAL here is only a carrier
        // for the base font; ChineseFontProvider sets size, style and colour per element.
        BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", true);
            font = new Font(bfChinese, 14,
                            Font.NORMAL);
            
            
	    // 3. 使用XMLWorkerHelper解析HTML
	    XMLWorkerHelper instance = XMLWorkerHelper.getInstance();
	    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(htmlContent.getBytes(charset));
	    try {
            // 配置CSS解析（可选：自定义CSS文件）
            InputStream inCssFile = XMLWorkerHelper.class.getResourceAsStream("/default.css");
            CssFilesImpl cssFiles = new CssFilesImpl();
            // A classpath /default.css replaces XMLWorker's built-in stylesheet completely. The
            // two are never merged.
            if (inCssFile != null) {
            	cssFiles.add(XMLWorkerHelper.getCSS(inCssFile));
            }else {
            	cssFiles.add(instance.getDefaultCSS());
            }
            
            StyleAttrCSSResolver cssResolver = new StyleAttrCSSResolver(cssFiles);
            
            // 配置中文字体
            HtmlPipelineContext hpc = new HtmlPipelineContext(
                new CssAppliersImpl(new ChineseFontProvider(font))
            );  
            hpc.setImageProvider(new Base64ImageProvider());
         // 配置XML标签工厂
            hpc.setAcceptUnknown(true)
                   .autoBookmark(true)
                   .setTagFactory(Tags.getHtmlTagProcessorFactory())
                   .setResourcesRootPath(null);
            
            // Pipeline order is CSS resolution, then HTML tag processing, then PDF writing. Each
            // stage feeds the next.
            HtmlPipeline htmlPipeline = new HtmlPipeline(hpc, new PdfWriterPipeline(document, writer));
            Pipeline<?> pipeline = new CssResolverPipeline(cssResolver, htmlPipeline);
            
            // Both flags select HTML mode, so HTML-style markup such as unclosed tags is accepted
            // rather than requiring strict XML.
            XMLWorker worker = new XMLWorker(pipeline, true);
            XMLParser xmlParser = new XMLParser(true, worker, charset);
            xmlParser.parse(byteArrayInputStream, charset);
            
        } catch (Exception e) {
            // The stack trace is printed here because the RuntimeException below carries only the
            // message text.
            e.printStackTrace();
            throw new RuntimeException("PDF 生成失败：" + e.getMessage());
        } finally {
            // Closing the document finishes the PDF into outputStream. It must happen before the
            // writer is closed.
            if (document.isOpen()) {
                document.close();
            }
            writer.close();
            htmlWriter.close();
        }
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
    
    
    /**
     * Ignores the requested family name and always answers with the Song base font, so CSS
     * font-family can never switch to a font without CJK glyphs.
     */
    private static class ChineseFontProvider implements FontProvider {
        private Font font;
        
        public ChineseFontProvider(Font font) {
            this.font = font;
        }
        
        @Override
        public boolean isRegistered(String fontname) {
            return false;
        }
        
        @Override
        public Font getFont(String fontname, String encoding, boolean embedded, float size, int style, BaseColor color) {
            // Size, style and colour come from the resolved CSS of each element; only the base
            // font is fixed.
            return new Font(font.getBaseFont(), size, style, color);
        }
    }
}
