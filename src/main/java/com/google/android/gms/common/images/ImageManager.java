/*
 * Holds state only, with no methods: a static object and set shared by every instance, plus three
 * maps, an executor, a handler and a context.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.b.wd;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager
{
	/**
	 * Created once when the class loads and never reassigned, so every instance sees the same
	 * object.
	 */
	static final Object	a = new Object();
    static HashSet		b = new HashSet();

    Map				h;
    Map				i;
    Map				j;
    b				f;
    wd				g;
    ExecutorService	e;
    Handler			d;
    Context			c;
}
