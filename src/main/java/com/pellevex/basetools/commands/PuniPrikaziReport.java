/*
 * Holds everything one report run needs and carries it from construction to output. A constructor
 * records the design name, either a table of data or an SQL query with its values, the report
 * parameters and the output mode, then puts up the progress bar. For the SQL constructors selektuj
 * must run before puni, because until then data is null. puni loads the design, fills jasper, may
 * mail it, and then writes a PDF file, prints, or opens a viewer, in that order of precedence.
 * zatvori then focuses that viewer. Each of these three methods is synchronized on the instance,
 * so they do not overlap on the same run.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.reports.ReportManager;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPropertiesUtil;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds one report run: the compiled design, the data, the parameters and the output mode. Every
 * constructor shows an indeterminate progress bar; puni loads the design. zatvori is what disposes
 * that bar.
 */
public class PuniPrikaziReport {
    /**
     * Filled report built by puni; sendMail and printToPrinter both read it, so they only work
     * after the fill.
     */
    private JasperPrint jasper = null;
    /**
     * Created only in puni's preview branch and left null after a PDF export or a print; zatvori
     * and the close listener use it.
     */
    JasperViewer jv ;
    JasperReport report ;
    /**
     * Set straight from the table in the TableModel constructors; for the SQL constructors it
     * stays null until selektuj builds it from the query.
     */
    private JRTableModelDataSource data = null;
    private Map<String,Object>params = null;
    /**
     * Positional values for sql, passed on only in selektuj.
     */
    private ArrayList<Object> paramssql = null;
    private String nazivreporta = null;
    private String sql = null;
    /**
     * When true and file is null, puni prints instead of opening the viewer.
     */
    private boolean naStampac = false;
    /**
     * With naStampac, true shows the print dialog, false prints directly; it also decides whether
     * the screen's chosen printer is used.
     */
    private boolean stampacOpciono = false;
    /**
     * Both default to true; only the withPrint/withSave constructor changes them, and a false
     * value hides the matching viewer toolbar button.
     */
    private boolean mozeStampanje = true;
    private boolean mozeSnimanje = true;
    /**
     * A non-null path makes puni export a PDF there and skip both printing and preview.
     */
    private String file = null;
    /**
     * Copies to print; stays 1 unless a copy-count constructor sets it.
     */
    private int brojKopija = 1;
    /**
     * Printer to send to; when null or empty, puni prints through the JasperPrintManager loop
     * instead of printToPrinter.
     */
    private String nazivStampaca = null;
    ProgressBarIndeterminante progressBar;
    /**
     * Preview run: naStampac stays false and both viewer buttons stay enabled.
     */
    protected PuniPrikaziReport(String aReportDesign,TableModel aData,Map<String,Object> aParams, Application application) {
        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
		SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);

    }
    protected PuniPrikaziReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, boolean withPrint,
    		boolean withSave, Application application) {
        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        mozeStampanje = withPrint;
        mozeSnimanje = withSave;
		SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);

    }
    /**
     * params stays null here, so the fill gets no parameter map and the viewer title falls back to
     * the default.
     */
    protected PuniPrikaziReport(String aReportDesign,TableModel aData, Application application) {
        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
		SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);

    }
    protected PuniPrikaziReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application
    		,boolean aNaStampac, boolean aStampacOpciono) {
        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = aNaStampac;
        stampacOpciono = aStampacOpciono;
		SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }
    protected PuniPrikaziReport(String aReportDesign,TableModel aData, Application application, boolean aNaStampac, boolean aStampacOpciono) {
        nazivreporta = aReportDesign;
        naStampac = aNaStampac;
        stampacOpciono = aStampacOpciono;
        data = new JRTableModelDataSource(aData);
		SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);

    }

	/**
	 * SQL-based run for preview; data is null until selektuj runs the query.
	 */
	public PuniPrikaziReport(String aReportDesign, String aSql, ArrayList<Object> aParams2
			,Map<String, Object> paramsMap, Application application) {
		nazivreporta = aReportDesign;
        sql = aSql;
        params = paramsMap;
        paramssql = aParams2;
		SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
	}
	public PuniPrikaziReport(String aReportDesign, String aSql, ArrayList<Object> aParams2
			,Map<String, Object> paramsMap, Application application
			, boolean aNaStampac, boolean aStampacOpciono) {
		nazivreporta = aReportDesign;
        naStampac = aNaStampac;
        stampacOpciono = aStampacOpciono;
        sql = aSql;
        params = paramsMap;
        paramssql = aParams2;
		SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
	}
	protected PuniPrikaziReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application
			, boolean aNaStampac, boolean aStampacOpciono, String aFile) {
	    nazivreporta = aReportDesign;
	    data = new JRTableModelDataSource(aData);
	    params = aParams;
	    naStampac = aNaStampac;
	    file = aFile;
	    stampacOpciono = aStampacOpciono;
	    SystemOut.println("PuniPrikaziReport*********");
	    progressBar = new ProgressBarIndeterminante(application);
	    application.showFrame(progressBar, 1);
	    progressBar.setVisible(true);
	}
	protected PuniPrikaziReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application
			, boolean aNaStampac, boolean aStampacOpciono, int aBrojKopija) {
	    nazivreporta = aReportDesign;
	    data = new JRTableModelDataSource(aData);
	    params = aParams;
	    naStampac = aNaStampac;
	    brojKopija = aBrojKopija;
	    stampacOpciono = aStampacOpciono;
	    SystemOut.println("PuniPrikaziReport*********");
	    progressBar = new ProgressBarIndeterminante(application);
	    application.showFrame(progressBar, 1);
	    progressBar.setVisible(true);
	}
	/**
	 * Always prints without a dialog. If aNazivStampaca is null, puni replaces it with the printer
	 * chosen on screen; if that is also missing, the copies go out through the JasperPrintManager
	 * loop.
	 */
	protected PuniPrikaziReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application,
            int aBrojKopija, String aNazivStampaca) {
        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = true;
        brojKopija = aBrojKopija;
        nazivStampaca = aNazivStampaca;
        stampacOpciono = false;
        SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    /**
     * Ends the waiting state: the progress bar from the constructor goes away and focus moves to
     * the viewer, if one was opened.
     */
    synchronized void zatvori(){
        progressBar.dispose();
        SwingUtil.setFocusTo(jv, true);
    }

    synchronized void puni() throws JRException{
    	SystemOut.println("puni()>>>>>>>>>>>");

		// The property is set on the shared default context, so the Cp1250 PDF encoding holds for
		// every later fill and export in the process, not only this report.
		JRPropertiesUtil.getInstance(DefaultJasperReportsContext.getInstance()).setProperty("net.sf.jasperreports.default.pdf.encoding","Cp1250");
		long start = System.currentTimeMillis();

		// The design is loaded here, in the fill's thread, so that a missing one is told to the
		// user by PuniReport's message.
		report = ReportManager.getInstance().getReport(nazivreporta);
		// Fills the design with params and the current data; with the SQL constructors this needs
		// selektuj first, or data is still null.
		jasper = JasperFillManager.fillReport(report, params, data);

		// The pending send request is cleared before sendMail, so one request leads to at most one
		// mail even when the export inside sendMail fails.
		if (Opcije.mailSaIzvjestaja && StampaDialog.sendReport != null && !StampaDialog.sendReport.equals("")) {
			StampaDialog.sendReport = "";
			sendMail();
		}
		SystemOut.println("puni()>>>>>>>>>>>**");
		// Prints the elapsed fill time in seconds, e.g. 2350 ms gives 2.35.
		System.err.println("Filling time /1000: "+ ((System.currentTimeMillis() - start)/1000.0));
		SystemOut.println("prikazi()<<<<<<<<<<");

		// file is tested first, so a run with both a file and naStampac only writes the PDF.
		if (file != null){
		    JasperExportManager.exportReportToPdfFile(jasper,file);
		}else if (naStampac){
            // With no printer name, each copy is a separate full print job. With stampacOpciono
            // true the dialog appears once per copy, and a brojKopija of 0 or less prints nothing.
            // Without a dialog the printer picked with the screen's Štampač button takes the job.
            if (nazivStampaca == null && !stampacOpciono) {
                nazivStampaca = StampacAction.izabraniStampac;
            }
            if (nazivStampaca == null || nazivStampaca.length() <= 0){
                for (int i = 0; i < brojKopija; i++) {
                    JasperPrintManager.printReport(jasper, stampacOpciono);
                }
            }else{
                // A named printer gets a single job whose Copies attribute carries brojKopija, not
                // one job per copy.
                printToPrinter();
            }
        }else{
			jasper.setProperty("net.sf.jasperreports.export.xls.ignore.graphics", "true");
			// The false argument keeps the JVM running when the viewer closes.
			jv=new JasperViewer(jasper,false);
			if (!mozeSnimanje || !mozeStampanje){
				// Reaches the toolbar through the viewer's component tree by position: first child
				// of the content pane, then the JRViewer, then its first child; if that layout
				// differs, the casts throw.
				JPanel jp_content = (JPanel) jv.getContentPane();
				// toolbar viewera: dugme 0 je snimanje, dugme 1 je stampa
				JRViewerToolbar c = (JRViewerToolbar)((JRViewer)((javax.swing.JPanel)jp_content.getComponents()[0]).getComponent(0)).getComponent(0);
				if (!mozeStampanje){
					((JButton)c.getComponent(1)).setEnabled(false);
					((JButton)c.getComponent(1)).setVisible(false);
				}
				if (!mozeSnimanje){
					((JButton)c.getComponent(0)).setEnabled(false);
					((JButton)c.getComponent(0)).setVisible(false);
				}
			}

			// A zoom of 0 keeps the viewer's default ratio and size; otherwise the zoom is
			// applied, the width is scaled and capped at the screen width, and the height is left
			// as it is.
			if (Opcije.zoom!=0){
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				jv.setZoomRatio((float) (Opcije.zoom/100));
				// Dispose-on-close is set only in this zoom branch; the window listener below
				// disposes the viewer in every case.
				jv.setDefaultCloseOperation(javax.swing.
						JFrame.DISPOSE_ON_CLOSE);
				jv.setSize(Math.min(screenSize.width, (int)(jv.getWidth()*(Opcije.zoom/100))), jv.getHeight());
			}
			SwingUtil.centerInScreen(jv);
            SwingUtil.setAppIconImage(jv);
			// Title is the izv_naslov parameter when present, otherwise "Prikaz " plus the reports
			// name; null params also get the fallback.
			jv.setTitle(params!=null?params.getOrDefault("izv_naslov","Prikaz "+Nazivi.izvještaja(false)).toString():"Prikaz "+Nazivi.izvještaja(false));
			// On close the viewer is hidden, emptied and disposed, so the filled pages it shows
			// can be released.
			jv.addWindowListener(
				    //anonimni windowadapter
				    new WindowAdapter()
				    {
				        public void windowClosing(WindowEvent e)
				        {
				            jv.setVisible(false);
				            jv.removeAll();
							SystemOut.println("Thread.currentThread().getName()---"+Thread.currentThread().getName());
							SystemOut.println("Thread.getAllStackTraces()---"+Thread.getAllStackTraces());
							SystemOut.println("Thread.currentThread()---"+Thread.currentThread().getName());
							SystemOut.println("Thread.currentThread()---"+Thread.currentThread().getId());
							System.gc();
							System.gc();
							System.gc();
							System.gc();
							System.gc();
							System.gc();
				            jv.dispose();
				            super.windowClosed(e);
				        }
				    }
				);
				jv.setVisible(true);
			// For these two setups the viewer is focused at once and then raised again by a
			// background thread after the pause.
			if (Dodatak.eko() || Dodatak.trend()){
				Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						try {
							// posle 1,5 sekunde vrati viewer u prvi plan
							Thread.sleep(1500);
							jv.toFront();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				SwingUtil.setFocusTo(jv, true);
				thread.start();
			}
			SystemOut.println("----JasperViewer-----Opcije.zoom------>"+Opcije.zoom);
			SystemOut.println("----JasperViewer-----Opcije.zoom------>"+(float) (Opcije.zoom/100));
			SystemOut.println("----JasperViewer-----Opcije.zoom------>"+(int)(jv.getWidth()*(Opcije.zoom/100)));
        }
		SystemOut.println("prikazi()<<<<<<<<<<**");
    }
    /**
     * Runs sql with paramssql and wraps the returned cursor as the report data, replacing whatever
     * data held; puni must be called after it.
     */
    synchronized void selektuj(){
    	SystemOut.println("selektuj()>>>>>>>>>>>");

		data = new JRTableModelDataSource(DataCollector.vratiKursorZa(sql,paramssql));
		SystemOut.println("selektuj()>>>>>>>>>>>**");
    }

	/**
	 * Exports the filled report to a temporary PDF, mails it and deletes the file. A report with
	 * no pages shows a message and sends nothing.
	 */
	private void sendMail() {
		try {
			if (jasper.getPages().size()==0)
				SwingUtil.prikaziNeispravanUnos(null, "Slanje mail-a nije obavljeno!!! Nema podataka u za slanje!");
			else{

				// Only this design gets a message body: the PORUKA column of the mailservis row
				// for the current company, or empty if there is none; every other design mails
				// with an empty body.
				String poruka = "";
				if (nazivreporta.equals("finansije/IOSzatvorenLogo")) {
					UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					final CursorTableModel rs = UnosFrame.readTab("mailservis");
					poruka = !rs.isEmpty() ? rs.getStringAtCol("PORUKA") : "";
				}

                // File name comes from izv_naslov, or "Prilog" when it is missing or params is
                // null; e.g. izv_naslov "Kartica" gives "Kartica.pdf" in the temp directory.
                JasperExportManager.exportReportToPdfFile(jasper, System.getProperty("java.io.tmpdir")+(params!=null?params.getOrDefault("izv_naslov","Prilog").toString():"Prilog")+".pdf");
				Mail.sendMail(null, StampaDialog.komt,
						System.getProperty("java.io.tmpdir")+(params!=null?params.getOrDefault("izv_naslov","Prilog").toString():"Prilog")+".pdf", poruka);
				// The recipient value from StampaDialog is reset after one send, so a later report
				// does not reuse it.
				StampaDialog.komt = 0;
				new File(System.getProperty("java.io.tmpdir")+(params!=null?params.getOrDefault("izv_naslov","Prilog").toString():"Prilog")+".pdf").delete();
				System.gc();
			}
		}catch (JRException e1) {e1.printStackTrace();}
	}

	/**
	 * Sends the filled report to the printer named in nazivStampaca in one job, with no page or
	 * print dialog, and asks for brojKopija copies.
	 */
	private void printToPrinter(){
        // broj kopija
        final PrintRequestAttributeSet printRequestAttributeSet =
                new HashPrintRequestAttributeSet();
        // Copies rejects values below 1 with IllegalArgumentException, so brojKopija must be at
        // least 1 on this path.
        printRequestAttributeSet.add(new Copies(brojKopija));

        // Setting up the printer name
        final PrintServiceAttributeSet printServiceAttributeSet =
                new HashPrintServiceAttributeSet();
        // The exporter looks for a print service whose name matches; when none matches, the
        // failure comes back as a JRException and is shown below.
        printServiceAttributeSet.add(new PrinterName(nazivStampaca, null));

        final JRPrintServiceExporter exporter = new JRPrintServiceExporter();

        final SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
        configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
        configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
        configuration.setDisplayPageDialog(false);
        configuration.setDisplayPrintDialog(false);

        exporter.setExporterInput(new SimpleExporterInput(jasper));
        exporter.setConfiguration(configuration);

        try {
            exporter.exportReport();
        } catch (JRException e) {
            // The message keeps only the text after the first colon of the exception, e.g.
            // "JRException: No suitable print service found." shows " No suitable print service
            // found."
            SwingUtil.prikaziNeispravanUnos(null,"Gre\u0161ka prilikom \u0161tampe na \u0161tampa\u010d '"+nazivStampaca+"': \n" +
                                     (e.toString().contains(":")?e.toString().substring(e.toString().indexOf(":")+1):e));
            e.printStackTrace();
        }
    }
}
