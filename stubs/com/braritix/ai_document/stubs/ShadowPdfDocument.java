package com.braritix.ai_document.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Android's native PDF renderer, which Robolectric lacks (its PdfDocument reports
 * "document is closed!" at the first page). A Robolectric shadow, registered for the whole app in
 * robolectric.properties: each page draws on a bitmap canvas of the page's size, finished pages are
 * kept, and writeTo writes a minimal valid PDF with one page of the given size per finished page.
 * Of what was drawn, only the text drawn with drawText(String, x, y, paint) is written, in
 * Times-Roman at its size and place; shapes are not.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();
    private final StringBuilder content = new StringBuilder();
    private PdfDocument.Page currentPage;
    @RealObject
    private PdfDocument realDocument;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) throw new IllegalStateException("current page not finished!");
        content.setLength(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(
                pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // PDF's y axis points up from the page's bottom edge.
                content.append(String.format(Locale.ROOT, "BT /F1 %.2f Tf %.2f %.2f Td (%s) Tj ET\n",
                        paint.getTextSize(), x, pageInfo.getPageHeight() - y, escape(text)));
                super.drawText(text, x, y, paint);
            }
        };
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
        contents.add(content.toString());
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
        for (int i = 0; i < pages.size(); i++) kids.append(2 * i + 4).append(" 0 R ");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "3 0 obj\n<< /Type /Font /Subtype /Type1 /BaseFont /Times-Roman >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            PdfDocument.PageInfo info = pages.get(i);
            offsets.add(pdf.size());
            write(pdf, (2 * i + 4) + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 "
                    + info.getPageWidth() + " " + info.getPageHeight() + "] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (2 * i + 5) + " 0 R >>\nendobj\n");
            offsets.add(pdf.size());
            write(pdf, (2 * i + 5) + " 0 obj\n<< /Length " + contents.get(i).length() + " >>\nstream\n"
                    + contents.get(i) + "endstream\nendobj\n");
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
        // Released as the real close does, so the finalizer reports no leak.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(realDocument, "mCloseGuard"), "close");
    }

    private void throwIfClosed() {
        if (closed) throw new IllegalStateException("document is closed!");
    }

    /** A PDF literal string of the text: backslash and brackets escaped, other than printable ASCII as '?'. */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') out.append('\\').append(c);
            else out.append(c >= ' ' && c <= '~' ? c : '?');
        }
        return out.toString();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }
}
