package com.braritix.ai_document.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android's native PDF renderer, which Robolectric lacks (its PdfDocument reports
 * "document is closed!" at the first page). A Robolectric shadow, registered for the whole app in
 * robolectric.properties: each page draws on a bitmap canvas of the page's size, finished pages are
 * kept, and writeTo writes a minimal valid PDF with one empty page of the given size per finished
 * page. What was drawn is not written.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private PdfDocument.Page currentPage;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) throw new IllegalStateException("current page not finished!");
        Canvas canvas = new Canvas(Bitmap.createBitmap(
                pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888));
        currentPage = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null || page != currentPage) throw new IllegalStateException("invalid page");
        pages.add(page.getInfo());
        currentPage = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (currentPage != null) throw new IllegalStateException("current page not finished!");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        offsets.add(pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(i + 3).append(" 0 R ");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            PdfDocument.PageInfo info = pages.get(i);
            offsets.add(pdf.size());
            write(pdf, (i + 3) + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 "
                    + info.getPageWidth() + " " + info.getPageHeight() + "] >>\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        write(pdf, table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n"
                + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    private void throwIfClosed() {
        if (closed) throw new IllegalStateException("document is closed!");
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }
}
