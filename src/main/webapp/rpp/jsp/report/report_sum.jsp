<%@ include file="../header.jspf" %>
<h3>报表摘要：<c:out value="${report.reportkey}"/> <c:out value="${report.reportname}"/></h3>
<p>类型 <c:out value="${report.reportype_disp}"/>，状态 <c:out value="${report.deployflag_disp}"/>，<c:out value="${report.reportdes}"/></p>
<table class="grid">
<tr><th>参数编码</th><th>显示名</th><th>类型</th><th>必填</th><th>默认值</th><th>顺序</th></tr>
<c:forEach var="p" items="${t10_reportParmList}">
<tr><td><c:out value="${p.sysinparmcd}"/></td><td><c:out value="${p.dispname}"/></td><td><c:out value="${p.parmtype_disp}"/></td>
<td><c:out value="${p.isness_disp}"/></td><td><c:out value="${p.defaultval}"/></td><td><c:out value="${p.dispseq}"/></td></tr>
</c:forEach>
</table>
<%@ include file="../footer.jspf" %>
