/*
 * Shows a bitmap of one page of one of four sample PDFs kept in the external storage root, chosen
 * by two boolean arguments. onCreateView reads pdf_type and pdf_design, maps them to a file name
 * and calls previewPdfImage. That method opens the file read-only, renders page currentPage into a
 * fixed-size bitmap and sets it on the image view. It then sets the action bar title from the
 * theme's preview attribute. Both methods are marked for API 21 and above, where PdfRenderer
 * exists.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmevia.android.petro.R;

import java.io.File;

public class PreviewPdfFragment extends Fragment {
    private static final String TAG = "Preview";
    private Context context;
    private View mainLayoutView;
    private ImageView pdfPreviewImg;
    /**
     * Page index passed to openPage; nothing here changes it, so the first page is the one
     * rendered.
     */
    private Integer currentPage = 0;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public @Nullable

    View onCreateView(LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstant) {

        // Arguments must be set before the view is created; Bundle.getBoolean returns false for
        // absent keys, so missing flags pick previewPdf_A5C.pdf.
        Bundle extras = this.getArguments();
        Boolean pdfType = extras.getBoolean("pdf_type");
        Boolean pdfDesign = extras.getBoolean("pdf_design");


        mainLayoutView = inflator.inflate(R.layout.preview_pdf_form, null);
        pdfPreviewImg = (ImageView) mainLayoutView.findViewById(R.id.pdf_preview);
        context = getContext();

        // pdf_type picks the size (true A4, false A5) and pdf_design the suffix (true M, false C);
        // e.g. type true with design false opens previewPdf_A4C.pdf.
        if(pdfType){

            if(pdfDesign){
                previewPdfImage("previewPdf_A4M.pdf");
            }else if(!pdfDesign){
                previewPdfImage("previewPdf_A4C.pdf");
            }
        }else if(!pdfType){

            if(pdfDesign){
                previewPdfImage("previewPdf_A5M.pdf");
            }else if(!pdfDesign){
                previewPdfImage("previewPdf_A5C.pdf");
            }
        }

        TypedArray a2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.preview});
        String header = a2.getString(0);
        a2.recycle();
        ActionBar previewBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        previewBar.setTitle(header);

        return mainLayoutView;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void previewPdfImage(String pdfName) {

        try {
            // A 720×1024 ARGB_8888 bitmap takes 720*1024*4 = 2,949,120 bytes. Since render gets no
            // clip and no transform, the page is scaled to fill the whole bitmap, stretching it if
            // its aspect ratio differs.
            Bitmap bitmap = Bitmap.createBitmap(720, 1024, Bitmap.Config.ARGB_8888);
            // If the file is absent, ParcelFileDescriptor.open throws FileNotFoundException, which
            // the outer catch logs, leaving the image view without a new bitmap.
            String pdfPath = Environment.getExternalStorageDirectory() + "/" + pdfName;
            File outputFileName = new File(pdfPath);
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(outputFileName, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = null;
            try {
                renderer = new PdfRenderer(descriptor);

                Matrix m = pdfPreviewImg.getImageMatrix();
                Rect rect = new Rect(0, 0, 720, 1024);

                PdfRenderer.Page page = renderer.openPage(currentPage);
                try {
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    page.close();
                }
                pdfPreviewImg.setImageMatrix(m);
                pdfPreviewImg.setImageBitmap(bitmap);
                pdfPreviewImg.invalidate();
            } finally {
                if (renderer != null) {
                    renderer.close();
                } else {
                    descriptor.close();
                }
            }
        } catch (Exception ex) {
            Log.v(TAG, ex.getMessage());
        }


    }
}
