/*
 * Shows a non-modal warning dialog listing data errors found in outgoing turnover and in pump
 * database accounts, and prints a report for each kind of error. provjera runs four SQL queries
 * into cursor fields, and execute opens the dialog only when at least one cursor has rows.
 * okPressed then walks the same cursors in a fixed order and starts one report per non-empty
 * cursor. All reports share the print settings chosen in the first print dialog.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog koji prikazuje greske u pumpi/nije unijeto u komt...
 */
public class IzvPrikazGresakaPumpeBoss extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept so that okPressed can reach the main frame when it builds print dialogs and reports.
	 */
	private Application aApp;
	/**
	 * Slemka dijela forme, promjeni boju da skrene paznju.
	 */
	private JLabel lNaziv;


	/**
	 * Results of the four checks. The constructor creates them empty, and provjera replaces them;
	 * okPressed only looks at the ones that have rows.
	 */
	CursorTableModel rs_vozila;
	CursorTableModel rs_vozaci;
	CursorTableModel rs_komt;
	CursorTableModel rs_pumpe;

	public IzvPrikazGresakaPumpeBoss(Application aAppl) throws HeadlessException {
		super(aAppl.getMainFrame(), false, true, false, true);
		aApp = aAppl;
		setName("Pregled grešaka");

		setAutoRequestFocus(false);
		pack();

		// The gap between the main frame size and the desktop size is taken as the space used by
		// the frame's borders and bars, and it is subtracted below to put the dialog in the
		// desktop's lower right corner.
		Dimension containerSize = aAppl.getDesktop().getSize();
		Dimension ownerSize = aAppl.getMainFrame().getSize();
		int virtualWidth = ownerSize.width-containerSize.width;
		int virtualHeight = ownerSize.height-containerSize.height;
		Dimension frameSize = getSize();


		setVisible(false);
		revalidate();

		setLocation(
				((ownerSize.width-virtualWidth+aAppl.getDesktop().getLocation().x)-frameSize.width)/1,
				((ownerSize.height-virtualHeight+aAppl.getDesktop().getLocation().y+23)-frameSize.height)/1);

		rs_komt = new CursorTableModel();
		rs_vozila = new CursorTableModel();
		rs_vozaci = new CursorTableModel();
		rs_pumpe = new CursorTableModel();
	}


	private void initComponents() {
		lNaziv = SwingUtil.createJLabel("<html>Pregled grešaka</html>");
	}

	@Override
	protected Container createDialogArea() {
		// initComponents runs here rather than in the constructor, because the label must exist
		// before layoutComponents adds it.
		Container panel = super.createDialogArea();

		initComponents();
		layoutComponents(panel);

		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);

		return panel;
	}

	private void layoutComponents(Container aContainer) {
		// lNaziv is added here and then again to gornjiPanel below. Swing keeps a component in
		// only one parent, so it ends up at the east side of the top panel.
		aContainer.add(lNaziv);

		JPanel gornjiPanel = UnosFrame.createBorderPane(false);
		JPanel glavniPanel = UnosFrame.createBorderPane(false);
		SwingUtil.addEmptyBorder(gornjiPanel, 5, 5, 5, 5);

		gornjiPanel.add(SwingUtil.createJLabel(ImageCache.getIcon("osnova/32px-warning_icon.png")), BorderLayout.WEST);
		gornjiPanel.add(SwingUtil.createJLabel(" ", 10), BorderLayout.CENTER);
		gornjiPanel.add(SwingUtil.createJLabel("", 10), BorderLayout.SOUTH);
		gornjiPanel.add(lNaziv, BorderLayout.EAST);

		glavniPanel.add(gornjiPanel, BorderLayout.NORTH);

		aContainer.add(glavniPanel);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	/**
	 * Runs all four error queries and returns true when at least one of them found rows. An empty
	 * database, or no errors, gives false.
	 */
	private boolean provjera(){ 

		// Outgoing documents ('IZ') whose KOMTID has no row in komt. GROUP BY P.ID folds the
		// repeated rows that the join with promets gives for a document with several item lines,
		// so each document is listed once, ordered by warehouse code and then document.
		String sql_komt = "SELECT S.SIFRA AS SKLA, P.VRPROM AS VRSTA, P.DOK, P.DPO " +
				"FROM promet AS P " +
				"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
				"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
				"WHERE P.VRPROM = 'IZ' " +
				"AND P.KOMTID NOT IN(SELECT ID FROM komt) " +
				"GROUP BY P.ID ORDER BY 1, 3";
		
//		Vozaci
		String sql_vozaci = "SELECT K.SIFRA AS KOMT, P.VOZAC, S.SIFRA AS SKLA, P.DOK " +
				"FROM promet AS P " +
				"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
				"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
				"WHERE KOMTID <> 0 AND VOZAC <> 0 AND VRPROM = 'IZ' " +
				"AND (KOMTID, VOZAC) NOT IN(SELECT KOMTID, SIFRA FROM komt_vozaci) " +
				"ORDER BY 1,2";

		// Same pair check as for drivers, but for vehicles against komt_vozila, and only in
		// warehouses marked as both pump (PUMPA) and object (OBJEKAT).
		String sql_vozila = "SELECT K.SIFRA AS KOMT, P.VOZILO, S.SIFRA AS SKLA, P.DOK " +
				"FROM promet AS P " +
				"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
				"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
				"WHERE S.PUMPA<>0 AND S.OBJEKAT<>0 AND KOMTID <> 0 AND VOZILO <> 0 AND VRPROM = 'IZ' " +
				"AND (KOMTID, VOZILO) NOT IN(SELECT KOMTID, SIFRA FROM komt_vozila) " +
				"ORDER BY 1,2";
		
		

		// Lists MySQL accounts that have no open connection: the left join to processlist plus
		// PL.USER IS NULL keeps only users with no matching process. The Dodatak.dragstes()
		// setting chooses between a fixed list of account names and every account whose name
		// starts with pumpa_. SIFRA is the code from the first pred row.
		String sql_pumpa = "SELECT (SELECT SIFRA FROM pred LIMIT 1) AS SIFRA, US.USER AS NAZIV, PL.USER  " +
				"FROM mysql.user AS US " +
				" LEFT OUTER JOIN information_schema.processlist AS PL ON PL.USER = US.USER  " +
				"WHERE "+(Dodatak.dragstes() ? " US.USER IN('crnjelovo', 'obarska', 'bijeljina', 'samac', 'modrica', 'seslije', 'brcko', 'ostra_luka') " : " US.USER LIKE 'pumpa_%' ")+
				" AND PL.USER IS NULL GROUP BY US.USER";
		
		
		rs_komt = DataCollector.vratiKursorZa(sql_komt, null);
		rs_vozaci = DataCollector.vratiKursorZa(sql_vozaci, null);
		rs_vozila = DataCollector.vratiKursorZa(sql_vozila, null);
		rs_pumpe = DataCollector.vratiKursorZa(sql_pumpa, null);
		
		if(rs_vozila.isEmpty() && rs_komt.isEmpty() && rs_vozaci.isEmpty() && rs_pumpe.isEmpty()){ //Ako nema gresaka return false;
			return false;
		}else{
			return true;
		}
	}
	

	@Override
	protected void okPressed() {
		// The first print dialog that is shown is kept and reused, so the user chooses the printer
		// only once for all error reports.
		StampaDialog sd = null;

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		// One parameter map is shared by every report in this method; izv_naslov is only added
		// before the last one.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);


		//PRETRAGA I STAMPANJE FAKTURA GDJE NIJE UNIJETI KOMT!!!!
		if(!rs_komt.isEmpty()){
			sd = new StampaDialog(aApp.getMainFrame(), "RegistarGresakaKomt", "Pregled", rs_komt);
			// Cancelling a print dialog returns at once, so the later reports are skipped and
			// super.okPressed is not reached, which leaves the dialog open.
			if(!sd.execute()){
				return;
			}

			new PokreniReport(
					"RegistarGresakaKomt",
					rs_komt, 
					paramsMap,
					aApp,
					sd.naStampac,
					sd.stampacOpciono);
		}

		//SLJEDI GRESKA VOZACA
		if(!rs_vozaci.isEmpty()){
			if(sd == null){
				sd = new StampaDialog(aApp.getMainFrame(), "RegistarGresakaVozaca", "Pregled", rs_vozaci);
				if(!sd.execute()){
					return;
				}
			}

			new PokreniReport(
					"RegistarGresakaVozaca",
					rs_vozaci, 
					paramsMap,
					aApp,
					sd.naStampac,
					sd.stampacOpciono);
		}

//		SLJEDI GRESKA VOZILA
		if(!rs_vozila.isEmpty()){
			if(sd == null){
				sd = new StampaDialog(aApp.getMainFrame(), "RegistarGresakaVozila", "Pregled", rs_vozila);
				if(!sd.execute()){
					return;
				}
			}

			new PokreniReport(
					"RegistarGresakaVozila",
					rs_vozila, 
					paramsMap,
					aApp,
					sd.naStampac,
					sd.stampacOpciono);
		}
		
		
		
		
		//Pumpe van funkcije
		if(!rs_pumpe.isEmpty()){
			// Set before the report starts, so that the general register report shows this title.
			paramsMap.put("izv_naslov", "Neaktivne pumpe");
			if(sd == null){
				sd = new StampaDialog(aApp.getMainFrame(), "RegistarUniverzalni", "Neaktivne pumpe", rs_pumpe);
				if(!sd.execute()){
					return;
				}
			}
			
			new PokreniReport(
					"RegistarUniverzalni",
					rs_pumpe, 
					paramsMap,
					aApp,
					sd.naStampac,
					sd.stampacOpciono);
		}

		super.okPressed();
	}



	@Override
	public boolean execute() {
		// The dialog is opened only when it is hidden and provjera finds errors, and the beep goes
		// with it. In every other case, including repeated calls while it is open, the label swaps
		// between red and the normal label colour, so repeated calls make it blink. It always
		// returns true.
		if(!isVisible() && provjera()){	
			this.setVisible(true);
			Toolkit.getDefaultToolkit().beep();
		}else{
			lNaziv.setForeground(lNaziv.getForeground().equals(Color.red) ? UnosFrame.bojaLabela : Color.red);
		}
		return true;
	}

	@Override
	public void close() {

		super.close();
	}

}
