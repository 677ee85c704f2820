/*
 * Sends a dialog button press to one of four actions chosen by kind: passing the host's F0 to
 * m_2.r0, storing the pressed index in an AtomicInteger, calling b() on an h_2, or opening a help
 * page through J_2.q.
 */
package colorpicker;

import F3.m_2;

import Q1.n_2;

import U1.J_2;
import U1.h_2;
import U1.j_2;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Click listener for dialog buttons; {@code kind} selects the action.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public DialogClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (kind) {
    case 0:
      m_2 picker = (m_2) target;
      m_2.r0(picker, picker.F0);
      break;
    case 1:
      ((AtomicInteger) target).set(which);
      break;
    case 2:
      h_2 preference = (h_2) target;
      preference.b();
      break;
    default:
      J_2 companion = n_2.B.c;
      j_2 fragment = (j_2) target;
      J_2.q(fragment.q, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
      break;
    }
  }
}
