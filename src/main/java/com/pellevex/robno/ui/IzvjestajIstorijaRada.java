/*
 * Lists the current user's 400 newest stock documents, except type GR, as HTML-formatted table
 * rows with a view button on each row. onShow runs the query and copies each row into a new model.
 * The first seven columns carry raw keys and are shrunk to zero width; the rest are display text.
 * Clicking a row's button makes onItemSelect copy that row's keys into fields. actionPerformed
 * then reads those fields to open the entry, levelling or issue form that matches the document
 * type, so it relies on a prior selection.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

public class IzvjestajIstorijaRada extends RegistarFrame implements ActionListener{
	private static final long serialVersionUID = -4255821557716224068L;

	CursorTableModel pom_kartica = new CursorTableModel();
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Keys of the row whose button was last clicked. They are written by onItemSelect and read by
	 * actionPerformed.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int godina = 0;
	private int prs = 0;
	private int dok = 0;

	public IzvjestajIstorijaRada(Application aApp) {
		super(aApp, 800, 470, false);
		setTitle("Istorija rada");
		
		pom_kartica = new CursorTableModel();
		getTable(false).setModel(pom_kartica);
		this.pack();
		
		SystemOut.println("pnlButtons-" + pnlButtons.getComponentCount());
		// Keeps only the last two toolbar buttons. Removing index 0 again and again works because
		// the rest shift left: seven buttons give broj = 5, and five removals leave the original
		// sixth and seventh.
		int broj = pnlButtons.getComponentCount() - 2;
		for (int i = 0; i < broj; i++) {
			pnlButtons.remove(0);
		}
		
		pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
		
		pnlButtons.getComponent(0).setFocusable(false);
	}
	
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createSelectAllTextField(253, true, 2);
		txtSifrasNatpis.addFocusListener(new ProveraUnosaListener(this));
		// The lookup listener gets the code field, the name field and the SKLA, SIFRA and NAZIV
		// names, so a code typed here can be paired with its name.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
	}

	@Override
	public void onShow() {
		String sql = "SELECT "
							+ "P.SKLAID, "
							+ "P.PRSID, "
							+ "LEFT(S.NAZIV, 30) AS NAZIVSKLA, "
							+ "S.SIFRA AS SIFRASKLA, "
							+ "IFNULL(PRS.SIFRA, 0) AS PRENOSNO, "
							+ "P.VRPROM, "
							+ "P.DOK, "
							+ (Opcije.viseGodina ? " P.GODINA " : Procedure.godina_preduzeca) + " AS GODINA, "
							+ "P.DPO AS DATUM, "
							+ "LEFT(IFNULL(K.NAZIV, '') ,40) AS NAZIVKOMT, "
							+ "IFNULL(K.SIFRA, 0) AS SIFRAKOMT, "
							+ "SUM(PS.IZND) AS IZND, "
							+ "SUM(PS.IZNMALD) AS IZNMALD, "
							+ "P.DATUM_U "
						+ "FROM promet AS P "
						+ "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
						+ "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
						+ "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
						+ "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
						+ "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
						+ "WHERE P.VRPROM <> 'GR' "
							+ "AND PS.SIFKOR = " + Procedure.sifra_korisnika + " "
						+ "GROUP BY P.SKLAID, P.VRPROM, P.DOK, PRSID" + (Opcije.viseGodina ? ", P.GODINA " : " ")
						+ "ORDER BY P.DATUM_U DESC LIMIT 400 ";
		
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
		
		Vector<String> kolone = new Vector<>();

		// The order of these 17 names must match the order of red.add calls below. The first seven
		// are the hidden key columns.
		kolone.add("SKLAID");
		kolone.add("GODINA");
		kolone.add("PRSID");
		kolone.add("K_PRS");
		kolone.add("K_DOK");
		kolone.add("SIFRASKLA");
		kolone.add("VRPROM");
		kolone.add("SKLADISTE");
		kolone.add("VRSTA");
		kolone.add("PR_SKLA");
		kolone.add("DOK");
		kolone.add("DATUM");
		kolone.add("KOMITENT");
		kolone.add("NAB.IZNOS");
		kolone.add("PROD.IZNOS");
		kolone.add("KREIRAN");
		kolone.add("P");
		
		
		pom_kartica = new CursorTableModel(kolone);
		
		for (int i = 0; i < ctm.getRowCount(); i++) {
			Vector<Object> red = new Vector<>();
			String nazivSkladista = ctm.getStringAtCol(i, "NAZIVSKLA");
			int sklaid = ctm.getIntAtCol(i, "SKLAID");
			int godina = ctm.getIntAtCol(i, "GODINA");
			int prsid = ctm.getIntAtCol(i, "PRSID");
			int sifraskla = ctm.getIntAtCol(i, "SIFRASKLA");
			String vrprom = ctm.getStringAtCol(i, "VRPROM");
			int prenosno = ctm.getIntAtCol(i, "PRENOSNO");
			int dok = ctm.getIntAtCol(i, "DOK");
			String datumDokumenta = Util.formatDate(ctm.getDateAtCol(i, "DATUM"));
			String nazivKomitenta = ctm.getStringAtCol(i, "NAZIVKOMT");
			int sifraKomt = ctm.getIntAtCol(i, "SIFRAKOMT");
			double nabavniIznos = ctm.getDoubleAtCol(i, "IZND");
			double prodajniIznos = ctm.getDoubleAtCol(i, "IZNMALD");
			String datum_u = Util.formatDateTime(ctm.getDateTimeAtCol(i, "DATUM_U"));
			
			red.add(sklaid);
			red.add(godina);
			red.add(prsid);
			// K_PRS holds the transfer warehouse code, which IFNULL turns into 0 when there is
			// none. It is not PRSID.
			red.add(prenosno);
			red.add(dok);
			red.add(sifraskla);
			red.add(vrprom);
			red.add("<html><div style='padding: 5px; font-size: 11px;'><span style='color: #2592f9;'>" + nazivSkladista + "</span> - <span>" + sifraskla + "</span></div></html>");
			red.add("<html><div style='padding: 5px; font-size: 11px;'>" + vrprom + "</div></html>");
			// With no transfer warehouse the visible cell stays blank instead of showing 0.
			red.add(prenosno != 0 ? "<html><div style='padding: 5px; font-size: 11px;'>" + prenosno + "</div></html>" : "");
			red.add("<html><div style='padding: 5px; font-size: 11px;'>" + dok + "</div></html>");
			red.add("<html><div style='padding: 5px; font-size: 11px;'>" + datumDokumenta + "</div></html>");
			red.add("<html>" + "<div style='height: 20px; display: table; padding-left: 5px; font-size: 11px;'>" + "<div style='display: table-cell; vertical-align: middle;'>" + "<span style='color: #2592f9; font-size: 11px;'>" + nazivKomitenta + "</span> <span style='font-size: 11px;'>" + (sifraKomt != 0 ? " - " + sifraKomt : "") + "</span>" + "</div>" + "</div>" + "</html>");
			red.add("<html><div style='padding: 5px; font-size: 11px;'>" + nabavniIznos + "</div></html>");
			red.add("<html><div style='padding: 5px; font-size: 11px;'>" + prodajniIznos + "</div></html>");
			red.add("<html>" + "<div style='margin-bottom: 10px; padding-left: 10px; font-size: 11px;'>" + datum_u  + "</div>" + "</html>");
			// actionPerformed reacts only to the action command "prikaz".
			JButton btnPrikaz = createButton("prikaz", ImageCache.getIcon("osnova/prikaz1.png"), true);
			red.add(btnPrikaz);
			
			pom_kartica.addRow(red);
		}
		
		configureTable();
		
		super.onShow();
	}
	
	@Override
	protected void configureTable() {
		if(pom_kartica.getColumnCount() == 0) return;
		
		tblSpisak.setShowVerticalLines(false);
		tblSpisak.setGridColor(Color.LIGHT_GRAY);
		tblSpisak.setRowHeight(50);
		tblSpisak.setBackground(Color.white);
		tblSpisak.setForeground(Color.black);
		tblSpisak.setSelectionBackground(new Color(33, 90, 191));
		
		ButtonRenderer paneRenderer = new ButtonRenderer();
		// Cells that hold a JButton are drawn by ButtonRenderer instead of as text.
		tblSpisak.setDefaultRenderer(JButton.class, paneRenderer);
		
		tblSpisak.setModel(pom_kartica);
		
		// Zero widths hide the key columns but keep them in the model, where onItemSelect reads
		// them.
		SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PRSID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "K_PRS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "K_DOK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFRASKLA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 200, 260);
		SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 40, 60);
		SwingUtil.setColumn(tblSpisak, "PR_SKLA", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 60);
		SwingUtil.setColumn(tblSpisak, "DATUM", 30, 70, 90);
		SwingUtil.setColumn(tblSpisak, "KOMITENT", 140, 190, 290);
		SwingUtil.setColumn(tblSpisak, "NAB.IZNOS", 40, 50, 80);
		SwingUtil.setColumn(tblSpisak, "PROD.IZNOS", 40, 50, 80);
		SwingUtil.setColumn(tblSpisak, "KREIRAN", 50, 90, 110);
		SwingUtil.setColumn(tblSpisak, "P", 16, 34, 44);
		
		super.configureTable();
	}

	@Override
	public void saEkrana() {	
	}
	
	public void naEkran() {	
	}
	
	@Override
	public void deletePressed(Component aControl) {
	}

	public boolean upis() {
		return true;
	}

	public boolean brisanje() {
		return false;
	}
	
	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		Object value = tblSpisak.getValueAt(aRow, aColumn);
		// Only a click on the button cell records the row. Clicks on other cells leave the
		// previous selection in place.
		if (value instanceof JButton) {
			((JButton) value).setContentAreaFilled(true);
			((JButton) value).setSelected(true);
			
			SystemOut.println("Izmjena...");
			
			sifras = pom_kartica.getIntAtCol(aRow, "SIFRASKLA");
			vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
			godina = pom_kartica.getIntAtCol(aRow, "GODINA");
			// The values come from the model by aRow, so K_PRS and K_DOK supply the transfer
			// warehouse code and document number.
			prs = pom_kartica.getIntAtCol(aRow, "K_PRS");
			dok = pom_kartica.getIntAtCol(aRow, "K_DOK");
		}
		
	}

	public void printPressed(Component aControl) {	
	}

	public void onItemInput(int aRow, int aColumn, char znak) {	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// In multi-year mode, a document from a year other than the company's is refused before
		// any form opens. Before any selection godina is 0, so the message appears unless the
		// company year is also 0.
		if (Opcije.viseGodina && Procedure.godina_preduzeca != godina) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument nije iz tekuće godine.");
			return;
		}
		
		SystemOut.println("ULAZNI OBRAZAC: " + vrprom + " - " + prs + " - " + dok + " - " + godina);
	    
			
		if (e.getActionCommand().equalsIgnoreCase("prikaz")) {
			// Eight entry types open PrometUlaz, which is the only form given the transfer
			// warehouse. NI opens levelling and four issue types open PrometIzlaz. Any other type,
			// including the empty starting value, opens nothing.
			if (("UL".equalsIgnoreCase(vrprom)) || ("PU".equalsIgnoreCase(vrprom)) || ("IN".equalsIgnoreCase(vrprom)) ||
					("PD".equalsIgnoreCase(vrprom)) || ("FR".equalsIgnoreCase(vrprom)) || ("IP".equalsIgnoreCase(vrprom)) ||
					("SU".equalsIgnoreCase(vrprom)) || ("OT".equalsIgnoreCase(vrprom))) {
				
				PrometUlaz form = new PrometUlaz(application, sifras, godina, vrprom, prs, dok);
				application.showFrame(form);
			} else if ("NI".equalsIgnoreCase(vrprom)) {
				PrometNivelacija form = new PrometNivelacija(application, sifras, godina, vrprom, dok);
				application.showFrame(form);
			} else if (("IZ".equalsIgnoreCase(vrprom)) || 
					("PK".equalsIgnoreCase(vrprom)) || 
					("IT".equalsIgnoreCase(vrprom)) ||
					("TI".equalsIgnoreCase(vrprom))) {
				
				PrometIzlaz form = new PrometIzlaz(application, sifras, godina, vrprom, dok);
				application.showFrame(form);
			}
			
		}

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
	}
	
	protected void layoutComponents(Container aContainer) {
	}
	
	public boolean unosIspravanDo(Component aControl) {
		// Each successful field check rebuilds the whole list by calling onShow again.
		saEkrana();
		onShow();
		
		return true;
	}
}
