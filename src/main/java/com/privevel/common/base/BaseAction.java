package com.privevel.common.base;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.privevel.common.Authorization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.util.LabelValueBean;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Base of the Struts actions: the Spring context, the SQL maps, the sign-in check, paged searches
 * and key generation.
 */
public class BaseAction extends Action {

	/** Session attribute that holds the signed-in user's Authorization. */
	public static final String AUTHORIZATION = "Authorization";

	private static final int PAGE_SIZE = 20;
	private static final String SEARCH_KEY = "searchKey";

	protected Logger logger = Logger.getLogger(this.getClass());
	protected ApplicationContext context;
	protected SqlMapClient sqlMap;
	protected CacheManager cm = CacheManager.getInstance();

	public void setServlet(ActionServlet servlet) {
		super.setServlet(servlet);
		if (servlet != null) {
			// Throws when no Spring context is registered. Both fields are set here and nowhere
			// else, so actions need a servlet before they touch sqlMap.
			context = WebApplicationContextUtils.getRequiredWebApplicationContext(servlet.getServletContext());
			sqlMap = (SqlMapClient) context.getBean("sqlMapClient");
		}
	}

	/**
	 * Lets the action run for a signed-in user; otherwise sets goWayFlag to "false" and returns
	 * the forward to the sign-in page.
	 */
	public ActionForward preExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Returning null lets the action go on.
		if (getAuthorization(request) == null) {
			request.setAttribute("goWayFlag", "false");
			return mapping.findForward("login");
		}
		return null;
	}

	public Authorization getAuthorization(HttpServletRequest request) {
		return (Authorization) request.getSession().getAttribute(AUTHORIZATION);
	}

	/**
	 * A new search (newsearchflag=1) copies the form into bo and starts at page 1; otherwise the
	 * saved search is taken at the requested intPage. The rows are counted with countStatement and
	 * the page bar for url is put into the request as "pageInfo".
	 */
	public Object getSearchObject(BaseDTO bo, HttpServletRequest request, ActionForm form, String countStatement,
			String url) throws Exception {
		// One key per count statement, so each kind of search keeps its own conditions in the
		// session. The key is put in the request so that saveSearchObject in the same request
		// stores under it.
		String key = "search_" + countStatement;
		request.setAttribute(SEARCH_KEY, key);
		BaseDTO saved = (BaseDTO) request.getSession().getAttribute(key);
		// Without a saved search, even a request for another page starts a new search.
		if ("1".equals(request.getParameter("newsearchflag")) || saved == null) {
			PropertyUtils.copyProperties(bo, form);
			bo.setNewsearchflag("1");
			bo.setIntPage(1);
		} else {
			// The saved conditions replace bo, so the form is ignored when paging.
			bo = saved;
			bo.setNewsearchflag("0");
			try {
				// A missing or non-numeric intPage gives page 1, because parseInt(null) also
				// throws NumberFormatException.
				bo.setIntPage(Integer.parseInt(request.getParameter("intPage")));
			} catch (NumberFormatException e) {
				bo.setIntPage(1);
			}
		}
		int count = ((Integer) sqlMap.queryForObject(countStatement, bo)).intValue();
		// 45 rows give (45 + 19) / 20 = 3 pages, and 0 rows still give 1 page.
		int pages = Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
		// The page is kept within 1..pages, so page 9 of 3 shows page 3.
		bo.setIntPage(Math.min(Math.max(bo.getIntPage(), 1), pages));
		StringBuilder bar = new StringBuilder("<div class=\"pagebar\">共").append(count).append("条 ");
		for (int page = 1; page <= pages; page++) {
			if (page == bo.getIntPage()) {
				bar.append("<b>").append(page).append("</b> ");
			} else {
				bar.append("<a href=\"").append(url).append("?intPage=").append(page).append("\">").append(page)
						.append("</a> ");
			}
		}
		request.setAttribute("pageInfo", bar.append("</div>").toString());
		return bo;
	}

	public void saveSearchObject(BaseDTO bo, HttpServletRequest request) {
		request.getSession().setAttribute((String) request.getAttribute(SEARCH_KEY), bo);
	}

	/** @return the number of rows to skip before page */
	public int getStartRec(int page) {
		// Page 3 skips 40 rows; a page below 1 counts as 1.
		return (Math.max(page, 1) - 1) * PAGE_SIZE;
	}

	public int getIntPageSize() {
		return PAGE_SIZE;
	}

	/** @return LabelValueBeans of the map (name as label, code as value), an empty choice first when asked */
	public ArrayList getOptionsListByMap(Map map, String selected, boolean addEmpty) {
		ArrayList list = new ArrayList();
		if (addEmpty) {
			list.add(new LabelValueBean("", ""));
		}
		// A null map gives only the empty choice, if one was asked for.
		if (map != null) {
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				Object code = it.next();
				list.add(new LabelValueBean(String.valueOf(map.get(code)), String.valueOf(code)));
			}
		}
		return list;
	}

	/** The next key of the named sequence for the report; keys never repeat. */
	public String getNextSeq(String reportkey, String name) {
		return getSequenceNextVal(name);
	}

	/** The next key of the named sequence; all names draw from one database sequence. */
	public String getSequenceNextVal(String name) {
		// The statement uses HSQLDB syntax, which matches the data source CacheManager builds.
		return String.valueOf(new JdbcTemplate(cm.getDataSource()).queryForObject(
				"call next value for rpp_seq", Long.class));
	}
}
