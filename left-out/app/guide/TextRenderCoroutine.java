/*
 * Renders text into a TextView by running a parser over it and styling the result, as a coroutine
 * body that finishes in one step. The body splits the input into lines for documentParser, closes
 * the parse, runs inline parsing over every block it collected, and has a visitor build the text
 * and span list. It then turns that list into a SpannableStringBuilder and gives it to the view.
 * The plugin list in renderer.d is called at set points: b after parsing, c just before setText
 * and a after it.
 */
package app.guide;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TextRenderCoroutine extends SuspendLambda implements Function2 {
    public final G3.b_2 document;
    public final TextView textView;
    public final String text;

    /**
     * Holds the renderer, target view and source text. Each invocation copies all three into a
     * fresh instance bound to its own continuation.
     */
    public TextRenderCoroutine(G3.b_2 document, TextView textView, String text, Continuation continuation) {
        super(2, continuation);
        this.document = document;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new TextRenderCoroutine(this.document, this.textView, this.text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Makes a new instance for the given completion, then runs the body at once with Unit as
        // the resumed value.
        return ((TextRenderCoroutine) a((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(result);
        G3.b_2 renderer = this.document;
        List plugins = renderer.d;
        // These getClass loops only dereference each entry, so a null plugin throws a
        // NullPointerException here before any parsing.
        for (G3.a_2 plugin : (List<G3.a_2>) plugins) {
            plugin.getClass();
        }
        f1.n_2 parser = renderer.b;
        parser.getClass();
        String input = this.text;
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        Object parserDefaults = U4.g_2.p;
        ArrayList factories = (ArrayList) parser.q;
        ArrayList processors = (ArrayList) parser.r;
        j3.e_2 factory = (j3.e_2) parser.s;
        U4.g_2 documentParser = new U4.g_2(factories, factory, processors);
        // Feed the input to the parser line by line (\n, \r or \r\n endings).
        int lineStart = 0;
        while (true) {
            int length = input.length();
            int lineEnd = lineStart;
            while (true) {
                if (lineEnd >= length) {
                    // -1 marks "no terminator left", and the branch below handles the last piece
                    // of input.
                    lineEnd = -1;
                    break;
                }
                char ch = input.charAt(lineEnd);
                if (ch == '\n' || ch == '\r') {
                    break;
                }
                lineEnd++;
            }
            if (lineEnd == -1) {
                // A trailing terminator leaves nothing to feed. For "a\n", lineStart becomes 2,
                // which equals the length, so no empty extra line is fed. Empty input feeds
                // nothing at all.
                if (input.length() > 0 && (lineStart == 0 || lineStart < input.length())) {
                    documentParser.i(input.substring(lineStart));
                }
                // Called once, after the last line, so the parse is closed before the block list
                // and root are read.
                documentParser.f(documentParser.n);
                LinkedHashMap entries = documentParser.m;
                ArrayList delimiters = (ArrayList) documentParser.k;
                f1.s_2 inlineContext = new f1.s_2(delimiters, 4, entries);
                documentParser.j.getClass();
                U4.l_2 inlineParser = new U4.l_2(inlineContext);
                Iterator blockIterator = documentParser.o.iterator();
                // Each collected block gets the same inline parser, which shares the delimiter
                // list and entry map from the document parser.
                while (blockIterator.hasNext()) {
                    ((Z4.a_2) blockIterator.next()).g(inlineParser);
                }
                X4.j_2 root = (X4.j_2) documentParser.l.b;
                Iterator postProcessorIterator = ((ArrayList) parser.t).iterator();
                if (postProcessorIterator.hasNext()) {
                    w0.a_2.u(postProcessorIterator.next());
                    throw null;
                }
                for (G3.a_2 plugin : (List<G3.a_2>) plugins) {
                    plugin.b();
                }
                f1.s_2 visitorFactory = renderer.c;
                visitorFactory.getClass();
                G3.c_2 spans = new G3.c_2(2);
                G3.c_2 registry = (G3.c_2) visitorFactory.r;
                registry.getClass();
                j3.e_2 props = new j3.e_2(7);
                G3.h_2 builder = new G3.h_2();
                Map spanMap = Collections.unmodifiableMap(registry.a);
                R1.o_2 configuration = (R1.o_2) visitorFactory.s;
                R1.o_2 visitor = new R1.o_2(configuration, spans, builder, spanMap, props, 2);
                root.getClass();
                // The visitor walks from the root and writes text and span records into builder,
                // which is read back below as visitor.t_2.
                visitor.P(root);
                for (G3.a_2 plugin : (List<G3.a_2>) plugins) {
                    plugin.getClass();
                }
                G3.h_2 output = (G3.h_2) visitor.t_2;
                output.getClass();
                StringBuilder content = output.q;
                SpannableStringBuilder spanned = new G3.g_2(content);
                for (G3.f_2 span : (ArrayDeque<G3.f_2>) output.r) {
                    // Each record supplies the span object, start, end and flags, in the order
                    // setSpan expects.
                    spanned.setSpan(span.a, span.b, span.c, span.d);
                }
                // The raw input is shown as plain text only when rendering gave nothing,
                // renderer.e is set and the input itself is not empty.
                if (TextUtils.isEmpty(spanned) && renderer.e && !TextUtils.isEmpty(input)) {
                    spanned = new SpannableStringBuilder(input);
                }
                Iterator pluginIterator = plugins.iterator();
                TextView view;
                while (true) {
                    boolean hasNext = pluginIterator.hasNext();
                    view = this.textView;
                    if (!hasNext) {
                        break;
                    }
                    ((G3.a_2) pluginIterator.next()).c(view, spanned);
                }
                // renderer.a is the buffer type passed to setText, and it decides what kind of
                // text the view keeps.
                view.setText(spanned, renderer.a);
                for (G3.a_2 plugin : (List<G3.a_2>) plugins) {
                    plugin.a(view);
                }
                return Unit.INSTANCE;
            }
            documentParser.i(input.substring(lineStart, lineEnd));
            lineStart = lineEnd + 1;
            // lineStart < length is tested first, so charAt(lineStart) never reads past the end. A
            // lone '\r' or '\n' advances lineStart by one, and a "\r\n" pair advances it by two.
            if (lineStart < input.length() && input.charAt(lineEnd) == '\r' && input.charAt(lineStart) == '\n') {
                lineStart = lineEnd + 2;
            }
        }
    }
}
