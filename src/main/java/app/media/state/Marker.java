package app.media.state;

import com.google.android.exoplayer2.util.i0_2;

@i0_2
interface Marker {}
