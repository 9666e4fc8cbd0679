<% response.sendRedirect(request.getContextPath() + "/rpp/report/getT10_reportList.do"); %>
