/*
 * Pager page that shows a five-column grid of text bubble styles and restyles the sticker view's
 * current text sticker. Construction inflates the layout, wires the adapter and starts loading;
 * loadData fetches the text configs and onLoaded stores them and rebinds every row. Each row gets
 * a background colour cycling through four and a bubble icon, and shows a selected foreground when
 * its bubble id matches the current sticker's. Clicking a row applies its config through
 * runWithHistory, which records before and after states for undo only when undoEnabled is set,
 * then notifies the editor callback.
 */
package app.ui.bubble;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.PagerItem;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.recycler.decoration.LinearItemDecoration;

import java.util.List;

import bubbledata.BubbleResources;
import com.prisario.videoeditor.utils.DensityUtils;
import editor.EditorCallback;
import history.OperationHistory;
import history.StickerOperation;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsOne;
import sticker.StickerFactory;
import sticker.TextSticker;

public class BubblePanel extends PagerItem {
    private StickerView stickerView;
    private EditorCallback callback;
    private ItemAdapter adapter;
    /**
     * Loaded configs; null until onLoaded runs, which getItemCount treats as zero rows.
     */
    private List textConfigs;
    /**
     * When false, sticker changes are applied without being added to the operation history.
     */
    private boolean undoEnabled;
    
    public BubblePanel(AppCompatActivity activity, EditorCallback callback, StickerView stickerView, boolean undoEnabled) {
        super(activity);
        this.callback = callback;
        this.stickerView = stickerView;
        this.undoEnabled = undoEnabled;
        // initView must run first because it creates the adapter; before loading finishes the
        // notification covers zero rows.
        initView();
        notifyAdapter();
    }
    
    private void notifyAdapter() {
        adapter.notifyChecked();
    }
    
    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        private void notifyChecked() {
            // The "check" payload reaches every row, so bound rows only refresh their selection
            // mark instead of rebinding icon and colour.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
        
        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(position);
        }
        
        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List payloads) {
            // An empty payload list means a full rebind; the base implementation forwards to the
            // two-argument onBindViewHolder, which calls bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection();
            }
        }
        
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent supplies layout params but the row is not attached, since RecyclerView
            // attaches rows itself.
            return new ItemHolder(LayoutInflater.from(activity).inflate(ResourceIdsOne.bubbleItem, parent, false));
        }
        
        @Override
        public int getItemCount() {
            return textConfigs == null ? 0 : textConfigs.size();
        }
    }
    
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Each holder keeps one rounded drawable and recolours it on every bind instead of
         * allocating a new one.
         */
        private final GradientDrawable background;
        private ImageView icon;
        private TextConfig config;
        
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceIds.bubbleIcon);
            itemView.setOnClickListener(this);
            background = new GradientDrawable();
            background.setCornerRadius(DensityUtils.dp2px(activity, 4.0F));
        }
        
        public void bind(int position) {
            this.config = (TextConfig) textConfigs.get(position);
            int bg;
            
            // Colours repeat every four rows: position 6 gives 6 % 4 = 2, so bubbleColor3; the
            // white default is not reached for non-negative positions.
            switch (position % 4) {
                case 0:
                    bg = ContextCompat.getColor(activity, ColorIds.bubbleColor1);
                    break;
                
                case 1:
                    bg = ContextCompat.getColor(activity, ColorIds.bubbleColor2);
                    break;
                
                case 2:
                    bg = ContextCompat.getColor(activity, ColorIds.bubbleColor3);
                    break;
                
                case 3:
                    bg = ContextCompat.getColor(activity, ColorIds.bubbleColor4);
                    break;
                
                default:
                    bg = Color.WHITE;
                    break;
            }
            
            background.setColor(bg);
            itemView.setBackground(background);
            // The config's bubble index picks the icon from the shared icon array.
            icon.setImageResource(BubbleResources.bubbleIcons[config.getBubbleIndex()]);
            updateSelection();
        }
        
        public void updateSelection() {
            // With no current text sticker no row is marked selected.
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) {
                ((FrameLayout) itemView).setForeground(null);
                return;
            }
            
            // A row is marked when the id stored at its bubble index equals the sticker's bubble
            // id.
            int iconId = BubbleResources.bubbleIds[config.getBubbleIndex()];
            
            if (iconId == sticker.getBubbleId()) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, DrawableIds.selectedForeground));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
        
        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            // Clicks do nothing while no text sticker is selected.
            if (sticker == null) {
                return;
            }
            
            
            runWithHistory(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.applyTextConfig(config);
                    stickerView.invalidate();
                }
            });
            
            // The callback fires after the change is applied, whether or not it was recorded for
            // undo.
            callback.onStickerChanged();
        }
    }
    
    public void runWithHistory(TextSticker sticker, Runnable task) {
        // Without undo the task runs and the view redraws, and nothing is recorded.
        if (!undoEnabled) {
            task.run();
            stickerView.invalidate();
            return;
        }
        
        // Record the sticker state before and after the change so it can be undone
        StickerOperation operation = new StickerOperation(sticker);
        operation.recordStart();
        task.run();
        stickerView.invalidate();
        operation.recordEnd();
        // The operation is added only after recordEnd, so the stored entry holds both the start
        // and end states.
        OperationHistory.getInstance().add(operation);
    }
    
    private void initView() {
        // Inflated without a parent and kept in the inherited contentView.
        contentView = activity.getLayoutInflater().inflate(ResourceIdsOne.bubblePanel, null);
        RecyclerView rv = contentView.findViewById(ResourceIds.recyclerView);
        int spacing = DensityUtils.dp2px(activity, 4.0F);
        rv.addItemDecoration(new LinearItemDecoration(spacing, true, true));
        // Five bubble styles per grid row, with 4dp spacing from the decoration above.
        GridLayoutManager glm = new GridLayoutManager(activity, 5);
        rv.setLayoutManager(glm);
        rv.setAdapter(adapter = new ItemAdapter());
        // Loading starts only after the adapter is assigned, so onLoaded finds it non-null.
        startLoading();
    }
    
    @Override
    protected Object loadData(Object data) {
        // The incoming data argument is ignored; configs come from StickerFactory for this
        // activity.
        return StickerFactory.loadTextConfigs(activity);
    }
    
    @Override
    protected void onLoaded(Object data, Object loaded) {
        // Replaces the whole list; all rows are then rebound.
        this.textConfigs = (List) loaded;
        adapter.notifyDataSetChanged();
        
    }
    
    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        // Re-marks the selected row against the current sticker with the "check" payload, without
        // rebinding icons or colours.
        notifyAdapter();
    }
}
