/*
 * Lists the songs of one album, with an optional header that shows the album text and the first
 * song's thumbnail. onCreate reads the constraints and header text from the arguments, and
 * refreshAdapter sends those constraints and the sort schema to the use case. The callback loads
 * the result set into the adapter, registers it with listenerRegistrar and fetches the artwork.
 * Taps, batch taps and header taps are passed to the base class's default file handlers. Songs
 * sort first by track number as an integer, then by lowercase title or name, then by path hash.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.populator.SortPriorityPopulator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.model.music.MusicConstraint;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.music.AlbumSongAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;

public class AlbumSongsBrowserFragment extends LocalDownloadManagingFragment
		implements OnFiltersChangedListener, FragmentInteractionListener, View.OnClickListener {

	/**
	 * Argument keys for the header title and subtitle that newInstance callers put in the bundle.
	 */
	public static final String ALBUM_HEADER_TEXT_KEY = "ALBUM_HEADER_TEXT_KEY";
	public static final String ALBUM_SUB_HEADER_TEXT_KEY = "ALBUM_SUB_HEADER_TEXT_KEY";
	/**
	 * View references stay null until onViewInflated binds them.
	 */
	ImageView item_iv;
	TextView item_header_tv;
	TextView item_sub_header_tv;
	LinearLayout album_header_layout;
	@Inject
	GetMusicFileSortedSetUseCase getMusicFileSortedSetUseCase;
	/**
	 * Replaced only by a non-empty result, so an empty result leaves the previous set here.
	 */
	YounifiedSortedResultSet<FileWrapper> younifiedSortedResultSet;
	private List<MusicConstraint> activeConstraints;
	private AlbumSongAdapter adapter;
	private String albumHeaderText;
	private String albumSubHeaderText;

	public AlbumSongsBrowserFragment() {
		//Default Constructor
	}


	public static AlbumSongsBrowserFragment newInstance(Bundle arguments) {
		AlbumSongsBrowserFragment albumSongsBrowserFragment = new AlbumSongsBrowserFragment();
		albumSongsBrowserFragment.setArguments(arguments);
		return albumSongsBrowserFragment;
	}

	/**
	 * Ignores results once the fragment is detached. With zero or fewer songs it only sets the
	 * empty background and does not reload the adapter, so rows already shown stay.
	 */
	private final GetMusicFileSortedSetUseCaseInterface.NonAlphabeticIndexedCallback getMusicFilesCallback =
			new GetMusicFileSortedSetUseCaseInterface.NonAlphabeticIndexedCallback() {
				@Override
				public void onMusicFileResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
					Activity activityContext = getActivity();
					if (activityContext != null) {
						if (musicFileResultSet.getCount() <= 0) {
							setBackground(0);
						} else {
							setBackground(musicFileResultSet.getCount());

							younifiedSortedResultSet = musicFileResultSet;
							// The first song of the result stands for the whole album when
							// choosing the header artwork.
							FileWrapper songFromAlbum = musicFileResultSet.getYounifiedEntity(0).getObjectToDisplay();
							String albumThumbUrl = songFromAlbum.createThumbnailImageUrl(
									musicFileResultSet.getSupplementalDataHolder().getAvailabilityInfoMap(), 2);
							// With no thumbnail URL the image view keeps whatever it already
							// shows; otherwise the unknown-album drawable is used while loading
							// and on error.
							if (albumThumbUrl != null) {
								Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.vect_ic_file_unknown_album);
								Picasso.with(YounityApplication.getAppContext()).load(albumThumbUrl).fit().centerInside()
										.placeholder(drawable).error(drawable).into(item_iv);
							}
							// The result set is registered before the adapter loads it.
							listenerRegistrar.registerResultSet(musicFileResultSet, true);
							adapter.loadResultSet(musicFileResultSet, activityContext);
							onAdapterLoaded(adapter);
						}
					}
				}
			};

	@Override
	public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
		return new MultiselectCommunicationChannel(this, adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YounityApplication.getBridgeComponent().injectFragment(this);
		// A missing constraints list becomes an empty list instead of a null that would later
		// reach the use case.
		activeConstraints = getArguments().getParcelableArrayList("MUSIC_FILE_CONSTRAINTS_KEY");
		albumHeaderText = getArguments().getString(ALBUM_HEADER_TEXT_KEY);
		albumSubHeaderText = getArguments().getString(ALBUM_SUB_HEADER_TEXT_KEY);
		if (activeConstraints == null) { //TODO throw new malformed argument exception.
			activeConstraints = new LinkedList<>();
		}
	}

	@Override
	protected boolean isSelectAllMenuOptionAvailable() {
		return true;
	}

	@Override
	protected boolean fastScrollEnabledBrowser() {
		return false;
	}

	@Override
	protected void refreshAdapter() {
		// Every refresh reruns the album-songs query with the same constraints and a newly built
		// sort schema.
		getMusicFileSortedSetUseCase.executeDefaultEnvironmentForAlbumSongs(getMusicFilesCallback,
				activeConstraints, YounificationMethods.DEFAULT_FILE_SCHEME, createSortSchema());
	}

	@Override
	protected boolean pullToRefreshEnabled() {
		return true;
	}


	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_simple_list_album_header, container, false);
	}

	@Override
	protected void onViewInflated(View fragmentView) {
		item_header_tv = (TextView) fragmentView.findViewById(R.id.item_header_tv);
		item_sub_header_tv = (TextView) fragmentView.findViewById(R.id.item_sub_header_tv);
		album_header_layout = (LinearLayout) fragmentView.findViewById(R.id.album_header_layout);
		item_iv = (ImageView) fragmentView.findViewById(R.id.item_iv);
		// Null or empty header text hides the whole header, subtitle included, even when the
		// subtitle is set.
		if (TextUtils.isEmpty(albumHeaderText)) {
			album_header_layout.setVisibility(View.GONE);
		} else {
			album_header_layout.setVisibility(View.VISIBLE);
			// setOnClickListener below makes the view clickable again, so header taps still reach
			// onClick.
			album_header_layout.setClickable(false);   //TODO view album view
			album_header_layout.setBackgroundResource(R.color.younity_header_color);
			album_header_layout.setOnClickListener(this);

			if (albumHeaderText != null) {
				item_header_tv.setText(albumHeaderText);
			}
			if (albumSubHeaderText != null) {
				item_sub_header_tv.setText(albumSubHeaderText);
			}
		}
		// Lets the fragment add its own entries to the options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onClick(View v) {
		// A header tap is handled like a single tap on position 0, the first song.
		onItemClick(SingularClickType.ITEM, 0);
	}

	@Override
	public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
		List<FileWrapper> fileList = new LinkedList<>();
		for (Integer position : positions) {
			fileList.add(adapter.getItemDisplayedAt(position));
		}
		defaultFileHandleOnBatchClick(clickType, fileList);
	}

	@Override
	public void onItemClick(SingularClickType clickType, int position) {
		// Passes the adapter's whole result set and the position, not a single song.
		defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, null);
	}

	@Override
	protected BrowsableInterfaceAdapter initRecycleAdapter() {
		adapter = new AlbumSongAdapter(3, this);
		return adapter;
	}

	@Override
	protected LinearLayoutManager initRecycleLayoutManager() {
		return createDefaultLinearRecycleLayoutManager();
	}

	@Override
	public void onFiltersChanged(Object filters) {
	}

	@Override
	protected void setBreadCrumb() {
		//TODO Think about breadcrumbs
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected boolean initialCustomSort() {
		// Lets the custom sort schema below apply from the first load onward.
		return true;
	}

	@Override
	protected SortOption defineSortOption() {
		// The alphabetical value falls back from title to name to an empty string, all lowercased,
		// so a song with neither sorts first.
		return new FileSortOption() {
			@Override
			public String getAlphabeticalValue(FileWrapper object) {
				return !TextUtils.isEmpty(object.title) ? object.title.toLowerCase() :
						(!TextUtils.isEmpty(object.name) ?  object.name.toLowerCase() : "");
			}

			@Override
			public ObjectSortSchema<FileWrapper> getCustomSortSchema() {
				return new ObjectSortSchema<>(new SortPriorityPopulator<FileWrapper>() {
					@Override
					public void populateSortableValues(FileWrapper object) {
						String secondarySortValue = "";
						if (!TextUtils.isEmpty(object.title)) {
							secondarySortValue = object.title.toLowerCase();
						} else if (!TextUtils.isEmpty(object.name)) {
							secondarySortValue = object.name.toLowerCase();
						}
						object.populateSortedPriorityValueArray(object.trackNumber, secondarySortValue, object.pathHash);
					}
				}, new ColumnSortSchema(ColumnSortSchema.SortablePropertyType.INT));
			}
		};
	}

	@Override
	protected MenuConfig defineMenuConfiguration() {
		return new MenuConfig(false, false, true);
	}
}
