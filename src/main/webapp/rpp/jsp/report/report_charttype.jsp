<%@ include file="../header.jspf" %>
<c:set var="f" value="${t10_reportActionForm}"/>
<h3>报表 <c:out value="${f.reportkey}"/> 的图表类型</h3>
<form method="post" action="${ctx}/rpp/report/addT10_report_charttypeDo.do">
<input type="hidden" name="reportkey" value="<c:out value='${f.reportkey}'/>"/>
<table class="grid"><tr><th>显示</th><th>类型</th><th>默认</th></tr>
<c:forEach var="t" items="${chartTypeMap}">
<c:set var="on" value="false"/><c:forEach var="s" items="${f.selectedChartType}"><c:if test="${s == t.key}"><c:set var="on" value="true"/></c:if></c:forEach>
<tr><td><input type="checkbox" name="selectedChartType" value="${t.key}" ${on ? 'checked' : ''}/></td><td><c:out value="${t.value}"/></td>
<td><input type="radio" name="defaultChartType" value="${t.key}" ${t.key == f.defaultChartType ? 'checked' : ''}/></td></tr>
</c:forEach></table>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
