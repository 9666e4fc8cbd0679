<%@ include file="../header.jspf" %>
<%@ include file="editor_nav.jspf" %>
<c:set var="f" value="${t10_reportEditorActionForm}"/>
<form method="post" action="${ctx}/rpp/editor/editReportDataTpl_chart.do">
<input type="hidden" name="p_reportkey" value="<c:out value='${rk}'/>"/>
<input type="hidden" name="actiontype" value="chart_edit"/>
分组 <input name="groupnum" size="4" value="<c:out value='${f.groupnum}'/>"/>
位置 <select name="location"><c:forEach var="o" items="${locationMap}"><option value="${o.value}" ${o.value == f.location ? 'selected' : ''}>${o.label}</option></c:forEach></select>
<table class="grid"><tr><th>#</th><th>类型</th><th>标题</th><th>x</th><th>y</th><th>系列</th><th>副y</th><th>x标题</th><th>y标题</th><th>副y标题</th><th>宽</th><th>高</th><th></th></tr>
<c:forEach var="ch" items="${charts}" varStatus="s"><c:set var="i" value="${s.index}"/>
<tr><td>${i}</td><td><select name="category_${i}"><c:forEach var="o" items="${chartMap}"><option value="${o.key}" ${o.key == ch.category ? 'selected' : ''}><c:out value="${o.value}"/></option></c:forEach></select></td>
<c:forEach var="n" items="caption,x,y,series,sy,xtitle,ytitle"><td><input name="${n}_${i}" size="8" value="<c:out value='${ch[n]}'/>"/></td></c:forEach>
<td><input name="sytitle_${i}" size="8" value="<c:out value='${ch.syTitle}'/>"/></td>
<td><input name="width_${i}" size="4" value="<c:out value='${ch.width}'/>"/></td><td><input name="height_${i}" size="4" value="<c:out value='${ch.height}'/>"/></td>
<td><c:url var="dl" value="/rpp/editor/editReportDataTpl_chart.do"><c:param name="p_reportkey" value="${rk}"/><c:param name="actiontype" value="chart_del"/><c:param name="lineID" value="${i}"/></c:url><a href="${dl}">删除</a></td></tr>
</c:forEach></table>
<input type="submit" value="保存图表"/>
<c:url var="ad" value="/rpp/editor/editReportDataTpl_chart.do"><c:param name="p_reportkey" value="${rk}"/><c:param name="actiontype" value="chart_add"/></c:url><a href="${ad}">新增图表</a>
</form>
<%@ include file="../footer.jspf" %>
