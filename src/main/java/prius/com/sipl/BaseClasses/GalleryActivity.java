/*
 * Builds a vertical list of pictures at run time from file paths passed in the launching intent.
 * onCreate binds llGallery, then for each path decodes a downsampled bitmap through
 * BitmapFactoryClass at REQUIRE_WIDTH by REQUIRE_HEIGHT and appends a full-width ImageView. The
 * order of the paths is the on-screen order.
 */
package prius.com.sipl.BaseClasses;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import prius.com.sipl.Helper.BitmapFactoryClass;
import prius.com.sipl.R;

/**
 * Shows, one under another, the pictures saved in UploadImageDialogFragment. The launching intent
 * carries their file paths as the string list extra "images".
 */
public class GalleryActivity extends AppCompatActivity {

    @InjectView(R.id.llGallery)
    LinearLayout llGallery;

    ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.inject(this);

        images = getIntent().getStringArrayListExtra("images");

        for (String imagePath : images) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins here are in pixels, not dp, so the 8-pixel gap above and below each picture
            // looks smaller on denser screens.
            layoutParams.setMargins(0, 8, 0, 8);
            imageView.setLayoutParams(layoutParams);
            // With adjustViewBounds the wrap_content height follows the bitmap's aspect ratio
            // across the full width.
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(BitmapFactoryClass.decodeSampledBitmapFromResource(imagePath, BitmapFactoryClass.REQUIRE_WIDTH, BitmapFactoryClass.REQUIRE_HEIGHT));
            llGallery.addView(imageView);
        }
    }
}
