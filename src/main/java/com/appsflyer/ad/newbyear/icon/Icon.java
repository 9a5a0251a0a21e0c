/*
 * Shows one ad icon: an image that Glide loads from adData.description and that fills the view,
 * plus an optional single-line black label over the image's bottom edge. The caller passes the
 * intended width and height so the label can be moved up onto the visible image when the box is
 * taller than it is wide. All children are built once in the four-argument constructor. The
 * one-argument constructor leaves the view empty.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import crypto.StringDecoder;

public class Icon extends RelativeLayout {

    private IconInfo adData;
    private int width;
    private int height;

    public Icon(Context context) {
        super(context);
    }


    private void buildViews(Context context) {
        if (adData != null) {
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The centering rule is chosen by comparing width and height: wider boxes centre
            // horizontally, taller boxes centre vertically and square boxes centre both ways.
            if(width>height)
            {
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }else if(width<height)
            {
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }else {
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            ImageView iconImage = new ImageView(context);
            int imageId = View.generateViewId();
            iconImage.setId(imageId);
            // description is used as the image source. When it is empty, no load is made and the
            // image stays blank.
            if (!TextUtils.isEmpty(adData.description)) {
                Glide.with(context)
                        .load(adData.description)
                        .into(iconImage);
            }
            addView(iconImage, imageParams);
            if (!TextUtils.isEmpty(adData.label)) {
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageId);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // This lifts the label onto the bottom of a square image drawn in the middle of a
                // tall box. For example, width 100 and height 140 give a bottom margin of 20.
                if(width<height)
                {
                    labelParams.bottomMargin = (height-width)/2;
                }
                TextView labelText = new TextView(context);
                labelText.setSingleLine(true);
                // The ellipsize mode is a TruncateAt constant looked up by its decoded name.
                // valueOf throws IllegalArgumentException if the name matches no constant.
                labelText.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode(new byte[]{}, "")));
                labelText.setTextColor(Color.BLACK);
                labelText.setText(adData.label);
                addView(labelText, labelParams);
            }


        }
    }

    public Icon(Context context, IconInfo adData,int width,int height) {
        super(context);
        this.adData = adData;
        this.width = width;
        this.height = height;
        buildViews(context);
    }
}
