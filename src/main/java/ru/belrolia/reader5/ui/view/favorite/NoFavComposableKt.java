/*
 * Compose UI for the empty-favourites placeholder. It draws a column centered both ways, holding
 * the favourites vector image and, 16 below it, the empty-favourites title in the Header4 style.
 * The title string also serves as the image's content description. The body opens nested groups
 * and a layout node in a fixed order and closes them in reverse. Both functions register a restart
 * scope so that Compose can rerun them alone. ViewPreview only wraps FavoriteStubComposable.
 */
package ru.belrolia.reader5.ui.view.favorite;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.LayoutDirection;

import com.Alignment;
import com.ChangeFlagsKt;
import com.ComposableFunction;
import com.ComposablesKt;
import com.ComposeTextStyles;
import com.dordeza.sputnik.R;
import com.ComposerWrapper;
import com.Density;
import com.DimensionsKt;
import com.IconColors;
import com.MeasurePolicy;
import com.NodeFactory;
import com.PainterResources;
import com.Painters;
import com.RiaViewTextKt;
import com.ScopeUpdateScope;
import com.StringResources;
import kotlin.Unit;

import ria.ui.views.styles.ComposeFontStyle;

import ru.belrolia.reader4.ReaderApp;

public final class NoFavComposableKt {

    /**
     * $changed carries the caller's change flags. When it is 0 and the composer reports skipping,
     * the whole body is skipped and the previous output is kept.
     */
    public static final void FavoriteStubComposable(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-1206043714);

        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1206043714, $changed, -1, "ru.belrolia.reader5.ui.view.favorite.FavoriteStubComposable (NoFavComposable.kt:46)");
            }

            Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getCenter();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Alignment.Horizontal columnAlignment = alignmentCompanion.getCenterHorizontally();

            $composer.startReplaceableGroup(-483455358);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // Builds the column's measure policy from the center arrangement and the
            // horizontal-center alignment chosen above.
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, columnAlignment, $composer, 54);
            $composer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals
            // and then written into the layout node below.
            Density columnDensity = (Density) $composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection columnLayoutDirection = (LayoutDirection) $composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            IconColors columnViewConfiguration = (IconColors) $composer.consume(CompositionLocalsKt.getLocalViewConfiguration());

            NodeFactory columnUiNodeFactory = ComposeUiNode.Companion.getConstructor();
            ComposableFunction columnUiNodeComposable = LayoutKt.materializerOf(modifierCompanion);

            if ($composer.getApplier() == null) ComposablesKt.invalidApplier();
            $composer.startReusableNode();

            // On first composition a new layout node is created. On recomposition the existing
            // node is reused.
            if (($composer.getInserting())) $composer.createNode(columnUiNodeFactory); else $composer.useNode();

            $composer.disableReusing();

            // Each setImpl call writes one value into the node through its setter: the measure
            // policy, then density, layout direction and view configuration.
            Composer columnUpdater = Updater.constructorImpl($composer);

            Updater.setImpl(columnUpdater, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            Updater.setImpl(columnUpdater, columnDensity, ComposeUiNode.Companion.getSetDensity());
            Updater.setImpl(columnUpdater, columnLayoutDirection, ComposeUiNode.Companion.getSetLayoutDirection());
            Updater.setImpl(columnUpdater, columnViewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration());

            $composer.enableReusing();

            // Applies the modifiers, here just the empty Modifier, to the column node.
            columnUiNodeComposable.invoke(ComposerWrapper.box(ComposerWrapper.constructorImpl($composer)), $composer, 0);

            $composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;

            Painters imagePainter = PainterResources.vectorResource(Painters.Companion, R.drawable.ic_placeholder_favorites, $composer, 6);

            Alignment imageAlignment = alignmentCompanion.getCenter();

            // Mask 7 marks start, top and end as defaulted. Only the bottom edge gets toDp(16),
            // which spaces the image from the text.
            Modifier imageModifierPrepared = PaddingKt.padding$default(
                    modifierCompanion, 0.0F, 0.0F, 0.0F, DimensionsKt.toDp(16), 7, null
            );

            // The title string is reused as the content description, so accessibility services
            // read the same words as the visible text.
            ImageKt.Image(imagePainter, StringResources.stringResource(R.string.favorite_empty_title, $composer, 0),
                    imageModifierPrepared, imageAlignment, null, 0.0F, null, $composer, 3456, 112
            );


            ComposeFontStyle fontStyle = ComposeFontStyle.Header4;

            // Height is wrapped and centered vertically first, then width is wrapped and centered
            // horizontally.
            Modifier textModifierPrepared = SizeKt.wrapContentWidth$default(
                    SizeKt.wrapContentHeight$default(modifierCompanion, alignmentCompanion.getCenterVertically(), false, 2, null),
                    alignmentCompanion.getCenterHorizontally(), false, 2, null
            );

            // Passes the Header4 text style, the application context, the title string and the
            // label_primary color resource.
            RiaViewTextKt.drawRiaViewText(ComposeTextStyles.textStyle(fontStyle, $composer, 6), ReaderApp.getAppContext(),
                    textModifierPrepared,
                    StringResources.stringResource(R.string.favorite_empty_title, $composer, 0),
                    R.color.label_primary, fontStyle, 0, $composer, 196992, 64
            );

            $composer.startReplaceableGroup(2031344398);

            // The ends close, in reverse order, the groups opened since the column began: the
            // empty group, the content group, the node, then the two outer groups. Any mismatch
            // corrupts the composition.
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();

            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }

        // A non-null scope means Compose may need to rerun this function. The lambda calls it
        // again with $changed | 1, setting the lowest flag bit.
        ScopeUpdateScope $record = $composer.endRestartGroup();

        if ($record != null) $record.updateScope((comp, $force) -> {
            FavoriteStubComposable((Composer) comp, ChangeFlagsKt.updateChangedFlags($changed | 1));
            return Unit.INSTANCE;
        });
    }

    /**
     * Preview entry point that draws the placeholder with no change flags. Its restart handling
     * follows the same pattern as FavoriteStubComposable.
     */
    private static final void ViewPreview(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-756903666);

        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-756903666, $changed, -1, "ru.belrolia.reader5.ui.view.favorite.ViewPreview (NoFavComposable.kt:94)");
            }
            FavoriteStubComposable($composer, 0);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }

        ScopeUpdateScope $record = $composer.endRestartGroup();

        if ($record != null) $record.updateScope((comp, $force) -> {
            ViewPreview((Composer) comp, ChangeFlagsKt.updateChangedFlags($changed | 1));
            return Unit.INSTANCE;
        });
    }
}
