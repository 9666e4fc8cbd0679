<%@ include file="../header.jspf" %>
<h3>确认发布</h3>
<p>发布报表：<c:out value="${t10_reportActionForm.reportkeys}"/></p>
<form method="post" action="${ctx}/rpp/report/deploy_report_do.do">
<c:forEach var="k" items="${t10_reportActionForm.selectReportkeys}"><input type="hidden" name="selectReportkeys" value="<c:out value='${k}'/>"/></c:forEach>
<input type="submit" value="发布"/> <a href="${ctx}/rpp/report/get_deploy_list.do">取消</a>
</form>
<%@ include file="../footer.jspf" %>
