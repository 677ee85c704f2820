/*
 * Builds a Markdown renderer on first use, caches it on the owning fragment, and then shows the
 * fragment's text in a TextView. load first resolves the fragment's context and accent color, then
 * either reuses markdownRenderer or assembles a new one. To assemble it, plugins are collected and
 * ordered, each plugin in turn writes into shared parser, theme, configuration, visitor and span
 * builders, and those builders are turned into a configuration, a parser and the renderer. The
 * text comes from the fragment only when the url passes two checks, otherwise an error line
 * replaces it, and setMarkdown runs on the main dispatcher of the given scope.
 */
package app.guide

import widget.SpacingConfig
import markdown.MarkdownPlugin
import markdown.MarkdownRenderer
import markdown.RegistryBuilder
import render.CorePlugin
import render.ThemeBuilder
import parser.MarkdownParser
import parser.PairedFactory
import parser.ParserBuilder
import settings.ConfigurationBuilder
import handlers.DefaultHandler
import cache.SizedCache
import configuration.RenderConfiguration
import holders.ValueHolder
import syntax.BlockParsers
import syntax.InlineContext
import text.StringUtils
import android.widget.TextView
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextLoader(private val targetFragment: CommandSettingsFragment, private val url: String, private val target: TextView) {

    suspend fun load(scope: CoroutineScope) {
        // Without a current context, load returns before building or rendering anything, so the
        // TextView keeps its old content.
        val context = targetFragment.currentContext() ?: return
        val accent = context.getColor(2131100540)
        // the renderer is built once and kept on the fragment
        val markwon = targetFragment.markdownRenderer ?: run {
            // With no attached context the whole load ends here and nothing is cached, so the next
            // call tries to build again.
            val ctx = targetFragment.attachedContext() ?: return
            val plugins = ArrayList<MarkdownPlugin>(3)
            val bufferType = TextView.BufferType.SPANNABLE
            plugins.add(CorePlugin())
            plugins.add(AccentColorPlugin(targetFragment, accent))
            val density = ctx.resources.displayMetrics.density
            val spacing = SpacingConfig()
            spacing.lineWidth = -1
            // Dips become pixels by adding 0.5 and truncating: with density 2.625, 4 * 2.625 + 0.5
            // = 11.0 gives 11 px of spacing, and 1 * 2.625 + 0.5 = 3.125 gives a 3 px line width.
            spacing.spacing = (4 * density + 0.5f).toInt()
            spacing.lineWidth = (1 * density + 0.5f).toInt()
            val spacingCopy = SpacingConfig()
            spacingCopy.spacing = spacing.spacing
            spacingCopy.lineWidth = spacing.lineWidth
            plugins.add(CorePlugin(spacingCopy))
            if (plugins.isEmpty()) {
                throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
            }

            // core plugins are moved to the front, the others keep their order
            val ordered = ArrayList<MarkdownPlugin>(plugins.size)
            val visiting = HashSet<MarkdownPlugin>(3)
            // Each CorePlugin is inserted at index 0 when it is met, so core plugins end up in
            // reverse order of addition: [CorePlugin(), AccentColorPlugin,
            // CorePlugin(spacingCopy)] becomes [CorePlugin(spacingCopy), CorePlugin(),
            // AccentColorPlugin].
            for (plugin in plugins) {
                if (ordered.contains(plugin)) continue
                if (visiting.contains(plugin)) {
                    throw IllegalStateException("Cyclic dependency chain found: $visiting")
                }
                visiting.add(plugin)
                visiting.remove(plugin)
                if (!ordered.contains(plugin)) {
                    if (CorePlugin::class.java.isAssignableFrom(plugin.javaClass)) {
                        ordered.add(0, plugin)
                        continue
                    }
                    ordered.add(plugin)
                }
            }

            val parserBuilder = ParserBuilder(6)
            val themeDensity = ctx.resources.displayMetrics.density
            val theme = ThemeBuilder()
            theme.ruleHeight = -1
            theme.headingPadding = -1
            theme.codeMargin = (8 * themeDensity + 0.5f).toInt()
            theme.blockMargin = (24 * themeDensity + 0.5f).toInt()
            theme.quoteWidth = (4 * themeDensity + 0.5f).toInt()
            theme.bulletWidth = (1 * themeDensity + 0.5f).toInt()
            theme.ruleHeight = (1 * themeDensity + 0.5f).toInt()
            theme.headingPadding = (4 * themeDensity + 0.5f).toInt()
            val configBuilder = ConfigurationBuilder()
            val visitorBuilder = RegistryBuilder(1)
            val spansBuilder = RegistryBuilder(0)
            // Each plugin sees the five builders as the plugins before it in the ordered list left
            // them.
            for (plugin in ordered) {
                plugin.configureParser(parserBuilder)
                plugin.configureTheme(theme)
                plugin.configureConfiguration(configBuilder)
                plugin.configureVisitor(visitorBuilder)
                plugin.configureSpans(spansBuilder)
            }

            // The configuration gets a new ThemeBuilder with the values copied across, not the
            // instance the plugins wrote to.
            val themeCopy = ThemeBuilder()
            themeCopy.textColor = theme.textColor
            themeCopy.blockMargin = theme.blockMargin
            themeCopy.quoteWidth = theme.quoteWidth
            themeCopy.bulletWidth = theme.bulletWidth
            themeCopy.codeMargin = theme.codeMargin
            themeCopy.ruleHeight = theme.ruleHeight
            themeCopy.headingPadding = theme.headingPadding
            val spansMap = Collections.unmodifiableMap(spansBuilder.entries)
            val spansFactory = ValueHolder(11, spansMap)
            configBuilder.theme = themeCopy
            configBuilder.spansFactory = spansFactory
            // Each of these five slots gets a default only when no plugin filled it during the
            // configure pass, so a plugin's own value always wins.
            if (configBuilder.linkResolver == null) {
                configBuilder.linkResolver = DefaultHandler(10)
            }
            if (configBuilder.urlProcessor == null) {
                configBuilder.urlProcessor = DefaultHandler(12)
            }
            if (configBuilder.sizeResolver == null) {
                configBuilder.sizeResolver = SizedCache(7)
            }
            if (configBuilder.syntaxHighlight == null) {
                configBuilder.syntaxHighlight = DefaultHandler(11)
            }
            if (configBuilder.destinationProcessor == null) {
                configBuilder.destinationProcessor = SizedCache(10)
            }
            val configuration = RenderConfiguration(configBuilder)
            val visitorFactory = PairedFactory(visitorBuilder, 2, configuration)

            val parser = MarkdownParser()
            val blockFactories = parserBuilder.blockParserFactories
            val enabledTypes = parserBuilder.enabledBlockTypes
            val defaultTypes = BlockParsers.defaultBlockTypes
            // Block parser factories from plugins come first, then the built-in factory looked up
            // for each enabled block type, in the order the builder lists those types.
            val combined = ArrayList<Any?>()
            combined.addAll(blockFactories)
            for (type in enabledTypes) {
                combined.add(BlockParsers.factoriesByType[type])
            }
            parser.blockParserFactories = combined
            parser.inlineParserFactory = DefaultHandler(21)
            parser.postProcessors = parserBuilder.postProcessors
            val inlineProcessors = parserBuilder.inlineProcessors
            parser.inlineProcessors = inlineProcessors
            val inlineFactory = PairedFactory(inlineProcessors, 4, Collections.emptyMap<Any, Any>())
            InlineContext(inlineFactory)
            val pluginList = Collections.unmodifiableList(ordered)
            val createdMarkwon = MarkdownRenderer(bufferType, parser, visitorFactory, pluginList)
            targetFragment.markdownRenderer = createdMarkwon
            createdMarkwon
        }

        // The text is used only when the url matches expectedPrefix, still equals pendingUrl, and
        // loadText returns non-null. Any failure, including an exception thrown inside loadText,
        // gives "Load error (url)", so a url that is no longer pending shows the error line.
        val source = try {
            if (!StringUtils.matches(url, targetFragment.expectedPrefix)) {
                throw Exception()
            }
            if (url != targetFragment.pendingUrl) {
                throw Exception()
            }

            targetFragment.loadText() ?: throw Exception()
        } catch (e: Exception) {
            "Load error ($url)"
        }

        // TextView updates must run on the main thread, so rendering is launched on
        // Dispatchers.Main, and load returns without waiting for it.
        scope.launch(Dispatchers.Main) {
            markwon.setMarkdown(target, source)
        }
    }
}
