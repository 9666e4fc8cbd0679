<%@ include file="../header.jspf" %>
<h3>发布管理</h3>
<c:set var="f" value="${t10_reportActionForm}"/>
<form method="post" action="${ctx}/rpp/report/get_deploy_list.do">
  <input type="hidden" name="newsearchflag" value="1"/>
  编号 <input name="reportkey" value="<c:out value='${f.reportkey}'/>"/>
  名称 <input name="reportname" value="<c:out value='${f.reportname}'/>"/>
  <input type="submit" value="查询"/>
</form>
${pageInfo}
<form method="post" action="${ctx}/rpp/report/deploy_report.do">
<table class="grid">
<tr><th></th><th>编号</th><th>名称</th><th>类型</th><th>发布状态</th></tr>
<c:forEach var="r" items="${t10_reportList}">
<tr><td><input type="checkbox" name="selectReportkeys" value="<c:out value='${r.reportkey}'/>"/></td>
<td><c:out value="${r.reportkey}"/></td><td><c:out value="${r.reportname}"/></td><td><c:out value="${r.reportype_disp}"/></td>
<td><c:out value="${r.deployflag_disp}"/></td></tr>
</c:forEach>
</table>
<input type="submit" value="发布所选"/>
<input type="submit" value="撤销发布" formaction="${ctx}/rpp/report/repeal_report_do.do"/>
</form>
<%@ include file="../footer.jspf" %>
