// Stand-in for the content platform SDK (outside SDK, served by no registry): one page of a paged answer; loadNextPage answers through the same callback.
package com.jaltalor.platform.sdk;

import java.util.ArrayList;
import java.util.List;

public class XmlyPage {
    public interface Receiver<T> {
        void onPage(List<T> items, XmlyPage page);

        void onFailure(Exception e);
    }

    private final int page;
    private final int pageSize;
    private final int totalCount;
    private final int totalPage;
    private final transient Runnable next;

    private XmlyPage(int page, int pageSize, int totalCount, Runnable next) {
        this.page = page;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.totalPage = (totalCount + pageSize - 1) / pageSize;
        this.next = next;
    }

    public void loadNextPage() {
        next.run();
    }

    public static <T> void serve(final XmlyRequest request, final List<T> all, final int pageSize, final int page, final Receiver<T> receiver) {
        request.post(new Runnable() {
            @Override
            public void run() {
                int from = (page - 1) * pageSize;
                if (page > 1 && from >= all.size()) {
                    receiver.onFailure(new Exception("没有更多了"));
                    return;
                }
                List<T> items = new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
                receiver.onPage(items, new XmlyPage(page, pageSize, all.size(), new Runnable() {
                    @Override
                    public void run() {
                        serve(request, all, pageSize, page + 1, receiver);
                    }
                }));
            }
        });
    }
}
