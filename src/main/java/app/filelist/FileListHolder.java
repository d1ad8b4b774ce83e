/*
 * Hosts a vertical list of files: the constructor resolves layout and view ids by name through the
 * resolver and wires a RecyclerView to an inner adapter, and setFiles swaps in a new list and
 * mode. The adapter reads this holder's files field directly, so the rows shown are always those
 * of the list last passed to setFiles. FileItemHolder reads mode back from this holder whenever a
 * row is tapped.
 */
package app.filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collections.FileEntryList;
import app.core.SourceResolver;
import app.files.ActivityHolder;

public class FileListHolder extends RecyclerView.ViewHolder implements FileListOwner {

    public final ActivityHolder _host;
    public final FileListAdapter _adapter;
    public final TextView _nofileView;
    public final TextView _noperView;
    public final Context _context;
    /**
     * Read by FileItemHolder on each tap, so changing it affects rows already on screen.
     */
    public int mode;
    /**
     * Null until setFiles runs; getItemCount dereferences it, so setFiles must come before the
     * first layout pass.
     */
    public FileEntryList<FileEntry> files;

    public FileListHolder(View itemView, SourceResolver resolver, ActivityHolder host) {
        super(itemView);
        _host = host;
        int itemLayoutResId = resolver.getResourceId("item_file", "layout");
        int displayNameResId = resolver.getResourceId("text_view_display_name", "id");
        _noperView = itemView.findViewById(resolver.getResourceId("text_view_no_permission", "id"));
        _nofileView = itemView.findViewById(resolver.getResourceId("text_view_no_files", "id"));
        // This holder is passed as the owner so that each row can reach mode and the host through
        // it.
        _adapter = new FileListAdapter(itemLayoutResId, displayNameResId, this);
        RecyclerView recyclerView = itemView.findViewById(resolver.getResourceId("recycler_view_list_files", "id"));
        _context = itemView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(_context, RecyclerView.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(_context, layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(_adapter);
    }

    public void setFiles(int mode, boolean storageScanned, FileEntryList<FileEntry> files) {
        this.mode = mode;
        this.files = files;
        if (storageScanned) {
            _noperView.setVisibility(View.INVISIBLE);
            _nofileView.setVisibility(View.VISIBLE);
        } else {
            _noperView.setVisibility(View.VISIBLE);
            _nofileView.setVisibility(View.INVISIBLE);
        }
        // The whole list is replaced, so every row is rebound instead of updating single
        // positions.
        _adapter.notifyDataSetChanged();
    }

    // region Internals —▩———————————————————————————————▩—

    public class FileListAdapter extends RecyclerView.Adapter<FileItemHolder> {

        public final int layoutId;
        public final int nameViewId;
        public final FileListOwner owner;

        public FileListAdapter(int layoutId, int nameViewId, FileListOwner owner) {
            this.layoutId = layoutId;
            this.nameViewId = nameViewId;
            this.owner = owner;
        }

        @Override
        public int getItemCount() {
            return files.size;
        }

        @Override
        public FileItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(_context).inflate(layoutId, parent, false);
            return new FileItemHolder(itemView, nameViewId, owner);
        }

        @Override
        public void onBindViewHolder(FileItemHolder holder, int position) {
            // Binding any row means the list is not empty, so this hides the no-files message that
            // setFiles may have shown; it stays visible only for an empty list.
            _nofileView.setVisibility(View.INVISIBLE);

            // Position indexes the shared files list directly, which stays consistent because
            // setFiles always notifies the adapter after swapping the list.
            FileEntry entry = files.get(position);

            holder.filePath = entry.path;
            holder.fileName = entry.name;
            holder.nameView.setText(entry.name);
        }
    }

    // endregion Internals —▩———————————————————————————————▩—
}
