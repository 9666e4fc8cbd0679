<%@ include file="../header.jspf" %>
<c:set var="f" value="${t10_reportActionForm}"/>
${labelStr}
<c:if test="${not empty condHtmlStr}">
<form method="post" action="${ctx}/rpp/report/showReport.do">
<input type="hidden" name="p_reportkey" value="<c:out value='${f.p_reportkey}'/>"/>
${condHtmlStr}
<input type="submit" value="查询"/>
</form>
</c:if>
<script src="${ctx}/FusionCharts.js"></script>
<c:set var="charts"><c:forEach var="c" items="${chartMap}" varStatus="s"><div id="chart${s.index}"></div>
<script>(function(){var c=new FusionCharts('${ctx}/charts/<c:out value="${c.value.chartTemplate}"/>','chart${s.index}id','<c:out value="${empty c.value.width ? 400 : c.value.width}"/>','<c:out value="${empty c.value.height ? 300 : c.value.height}"/>');
c.setDataXML('${c.value.chartData}');c.render('chart${s.index}');})();</script></c:forEach></c:set>
<c:if test="${location == 'up'}">${charts}</c:if>
<table><tr><c:if test="${location == 'left'}"><td valign="top">${charts}</td></c:if><td valign="top">
${htmlStr}
</td><c:if test="${location == 'right'}"><td valign="top">${charts}</td></c:if></tr></table>
<c:if test="${location == 'down'}">${charts}</c:if>
<c:if test="${not empty htmlStr}"><c:url var="x" value="/rpp/report/downloadReport.do"><c:param name="paramStr" value="${f.paramStr}"/></c:url>
<p><a href="${x}">导出 Excel</a></p></c:if>
<%@ include file="../footer.jspf" %>
