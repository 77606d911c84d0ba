/*
 * Configures a report frame that shows a grid of rows plus a totals strip with a print button.
 * layoutComponentsSaldo builds the totals strip as two flow rows, one of month and total labels
 * and one of value fields, then hides the monthly parts so only the caption and the two quantity
 * fields stay visible. configureTable attaches the inherited model pom_kartica to tblSpisak and
 * sizes the columns every variant shares. It then picks further column settings by the inherited
 * report name and by imeIzvestaja, and calls the superclass last. Both methods work on fields
 * shared through IzvjestajMrezaFrame.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * tblSpisak, pom_kartica, report, createButton and the createBorderPane, createGridPane and
 * createFlowPane helpers are inherited from IzvjestajMrezaFrame, not declared here.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
	/**
	 * Handed by reference to the StampacAction built for the print button.
	 */
	private JTextField txtSifras;
	/**
	 * configureTable gives the matching SIFRA column non-zero settings only when the label's
	 * trimmed text is non-empty; all four labels start empty.
	 */
	private String 	izv_label1 = "",
									izv_label2 = "",
									izv_label3 = "",
									izv_label4 = "";
	/**
	 * Thirteen value fields: the first twelve pair with the labels Jan to Dec and the thirteenth
	 * with Ukupno; layoutComponentsSaldo hides all of them.
	 */
	private JTextField 	txtSaldoVrednost1,
											txtSaldoVrednost2,
											txtSaldoVrednost3,
											txtSaldoVrednost4,
											txtSaldoVrednost5,
											txtSaldoVrednost6,
											txtSaldoVrednost7,
											txtSaldoVrednost8,
											txtSaldoVrednost9,
											txtSaldoVrednost10,
											txtSaldoVrednost11,
											txtSaldoVrednost12,
											txtSaldoVrednost13;

	/**
	 * Two extra fields placed at the end of the second totals row; unlike the thirteen month
	 * fields, they are not hidden.
	 */
	private JTextField	txtSaldoVrednostKol1,
											txtSaldoVrednostKol2;
	
	/**
	 * Package-private labels built in layoutComponentsSaldo; lblDvaReda and lblTrinaestRedova sit
	 * on the second row, the month labels and lblUkupno on the first.
	 */
	JLabel	lblDvaReda,
					lblTrinaestRedova,
					lblJan,
					lblFeb,
					lblMart,
					lblApril,
					lblMaj,
					lblJun,
					lblJul,
					lblAvg,
					lblSept,
					lblOkt,
					lblNov,
					lblDec,
					lblUkupno;
/**
 * Compared case-insensitively in configureTable against fixed captions such as "(Nabavni iznos)"
 * to decide which amount columns get zero settings; starts empty.
 */
private String imeIzvestaja = "";	
	protected void layoutComponentsSaldo(Container aContainer) {
		// panelGlavni uses a border layout: the button panel goes WEST and the two-row totals grid
		// goes EAST.
		JPanel panelGlavni = createBorderPane();
		JPanel panelDugme = createBorderPane();
		// Two rows and one column: the first flow row carries the labels and the second the value
		// fields.
		JPanel panelSalda = createGridPane(2, 1);
		JPanel row = null;
		row = createFlowPane();
		// Each month label is created with its own value field as the second argument, pairing Jan
		// with field 1 through Dec with field 12 and Ukupno with field 13; the order of the add
		// calls fixes the on-screen order.
		lblJan = SwingUtil.createJLabel("Jan:", txtSaldoVrednost1, 12, Color.red);
		row.add(lblJan);
		lblFeb = SwingUtil.createJLabel("Feb:", txtSaldoVrednost2, 12, Color.red);
		row.add(lblFeb);
		lblMart = SwingUtil.createJLabel("Mart:", txtSaldoVrednost3, 12, Color.red);
		row.add(lblMart);
		lblApril = SwingUtil.createJLabel("April:", txtSaldoVrednost4, 12, Color.red);
		row.add(lblApril);
		lblMaj = SwingUtil.createJLabel("Maj:", txtSaldoVrednost5, 12, Color.red);
		row.add(lblMaj);
		lblJun = SwingUtil.createJLabel("Jun:", txtSaldoVrednost6, 12, Color.red);
		row.add(lblJun);
		lblJul = SwingUtil.createJLabel("Jul:", txtSaldoVrednost7, 12, Color.red);
		row.add(lblJul);
		lblAvg = SwingUtil.createJLabel("Avg:", txtSaldoVrednost8, 12, Color.red);
		row.add(lblAvg);
		lblSept = SwingUtil.createJLabel("Sept:", txtSaldoVrednost9, 12, Color.red);
		row.add(lblSept);
		lblOkt = SwingUtil.createJLabel("Okt:", txtSaldoVrednost10, 12, Color.red);
		row.add(lblOkt);
		lblNov = SwingUtil.createJLabel("Nov:", txtSaldoVrednost11, 12, Color.red);
		row.add(lblNov);
		lblDec = SwingUtil.createJLabel("Dec:", txtSaldoVrednost12, 12, Color.red);
		row.add(lblDec);
		lblUkupno = SwingUtil.createJLabel("Ukupno:", txtSaldoVrednost13, 12, Color.red);
		row.add(lblUkupno);
		// All thirteen labels of the first row are hidden right after creation, so that grid row
		// is added but shows nothing.
		lblJan.setVisible(false);
		lblFeb.setVisible(false);
		lblMart.setVisible(false);
		lblApril.setVisible(false);
		lblMaj.setVisible(false);
		lblJun.setVisible(false);
		lblJul.setVisible(false);
		lblAvg.setVisible(false);
		lblSept.setVisible(false);
		lblOkt.setVisible(false);
		lblNov.setVisible(false);
		lblDec.setVisible(false);
		lblUkupno.setVisible(false);
		panelSalda.add(row);

		row = createFlowPane();
		// lblDvaReda stays visible as the caption of the second row; lblTrinaestRedova is added
		// with empty text and hidden.
		lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, 12, Color.red);
		row.add(lblDvaReda);
		lblTrinaestRedova = SwingUtil.createJLabel("", 1, 12, Color.red);
		row.add(lblTrinaestRedova);
		lblTrinaestRedova.setVisible(false);	
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);
		row.add(txtSaldoVrednost5);
		row.add(txtSaldoVrednost6);
		row.add(txtSaldoVrednost7);
		row.add(txtSaldoVrednost8);
		row.add(txtSaldoVrednost9);
		row.add(txtSaldoVrednost10);
		row.add(txtSaldoVrednost11);
		row.add(txtSaldoVrednost12);
		row.add(txtSaldoVrednost13);
		row.add(txtSaldoVrednostKol1);
		row.add(txtSaldoVrednostKol2);
		// Only the thirteen monthly fields are hidden; txtSaldoVrednostKol1 and
		// txtSaldoVrednostKol2 remain as the visible values.
		txtSaldoVrednost1.setVisible(false);
		txtSaldoVrednost2.setVisible(false);
		txtSaldoVrednost3.setVisible(false);
		txtSaldoVrednost4.setVisible(false);
		txtSaldoVrednost5.setVisible(false);
		txtSaldoVrednost6.setVisible(false);
		txtSaldoVrednost7.setVisible(false);
		txtSaldoVrednost8.setVisible(false);
		txtSaldoVrednost9.setVisible(false);
		txtSaldoVrednost10.setVisible(false);
		txtSaldoVrednost11.setVisible(false);
		txtSaldoVrednost12.setVisible(false);
		txtSaldoVrednost13.setVisible(false);
		panelSalda.add(row);	
		// An empty label fills NORTH so the print button, placed SOUTH, sits at the bottom of its
		// panel.
		panelDugme.add(SwingUtil.createJLabel("", 1), BorderLayout.NORTH);
		panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifras)), BorderLayout.SOUTH);
		panelGlavni.add(panelDugme, BorderLayout.WEST);
		panelGlavni.add(panelSalda, BorderLayout.EAST);
		aContainer.add(panelGlavni);
	}	
	
	@Override
	protected void configureTable() {
		// Logs the report name to standard error before any check, so it appears even when the
		// method returns early.
		System.err.println("Izvestaj: " + report);
// With no columns in the model, the method returns before setting the model and before
// super.configureTable, so the table keeps its previous state.
if (pom_kartica.getColumnCount() == 0)
return;	
tblSpisak.setModel(pom_kartica);
// Base row height 25 is scaled by Procedure.fh and truncated by the int cast; for example, a
// factor of 1.3 gives 32.5 and thus 32.
tblSpisak.setRowHeight((int) (25 * Procedure.fh));
SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 65);
// A label holding only spaces counts as blank after trim, so its SIFRA column is skipped here.
if (izv_label1.trim().length() > 0)
SwingUtil.setColumn(tblSpisak, "SIFRA1", 20, 45, 80);
if (izv_label2.trim().length() > 0)
SwingUtil.setColumn(tblSpisak, "SIFRA2", 20, 45, 80);
if (izv_label3.trim().length() > 0)
SwingUtil.setColumn(tblSpisak, "SIFRA2", 20, 45, 80);
if (izv_label4.trim().length() > 0)
SwingUtil.setColumn(tblSpisak, "SIFRA4", 20, 45, 80);
SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 45, 80);
SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 255, 485);
// From here on, zero settings go to the name and code variants that are not sized for display.
SwingUtil.setColumn(tblSpisak, "NAZIV1", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV2", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV3", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV4", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV1a", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV1b", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV1c", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NAZIV1d", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA1a", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA1b", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA1c", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA1d", 0, 0, 0);
// The region-and-brand variant sizes KOL and VRED and zeroes their _A and _B companions; the match
// ignores case, so "prometporegijamabrend" also enters.
if (report.equalsIgnoreCase("PrometPoRegijamaBrend")) {
	SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 185);
	SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
	SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);
	SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185);
	SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
	SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
}
// These zero settings run after the conditional SIFRA1 to SIFRA4 calls above, so each of those
// columns gets a second, all-zero call after any non-zero one.
SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "NOMEN_NAZ", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA1", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA2", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA3", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "SIFRA4", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "BREND_NAZ", 0, 0, 0);
SwingUtil.setColumn(tblSpisak, "OPIS_NAZ", 0, 0, 0);
// Any of the three monthly variants gets twelve month columns, all with the same settings.
if (report.equalsIgnoreCase("PrometPoMjesecimaBrend") || report.equalsIgnoreCase("PrometPoMjesecimaKolBrend") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend")) {
  SwingUtil.setColumn(tblSpisak,"JAN", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"FEB", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"MART", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"APRIL", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"MAJ", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"JUN", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"JUL", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"AVG", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"SEPT", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"OKT", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"NOV", 20, 95, 185);
  SwingUtil.setColumn(tblSpisak,"DEC", 20, 95, 185);
  // The totals column differs by variant: the value and purchase-amount variants size UKUPNO,
  // while the quantity variant sizes UK_KOL and zeroes UKUPNO.
  if (report.equalsIgnoreCase("PrometPoMjesecimaBrend") || report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend")) {
	SwingUtil.setColumn(tblSpisak,"UKUPNO", 20, 95, 185);
  }
  if (report.equalsIgnoreCase("PrometPoMjesecimaKolBrend")) {
	SwingUtil.setColumn(tblSpisak,"UK_KOL", 20, 95, 185);
	SwingUtil.setColumn(tblSpisak,"UKUPNO", 0, 0, 0);
  }
} 
// Entered for the purchase-amount variant or for either purchase-amount caption in imeIzvestaja.
// For each month n it zeroes IZNMALDn and IZNRABATn, and for "(Nab. iznos+zav.troš.)" also
// IZNRED1n, so month 10 yields IZNRED110.
if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend") || imeIzvestaja.equalsIgnoreCase("(Nabavni iznos)") || imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
  SwingUtil.setColumn(tblSpisak,"IZNMALD1", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT1", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED11", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD2", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT2", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED12", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD3", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT3", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED13", 0, 0, 0);
  }		
  SwingUtil.setColumn(tblSpisak,"IZNMALD4", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT4", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED14", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD5", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT5", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED15", 0, 0, 0);
  }		
  SwingUtil.setColumn(tblSpisak,"IZNMALD6", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT6", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED16", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD7", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT7", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED17", 0, 0, 0);
  }		
  SwingUtil.setColumn(tblSpisak,"IZNMALD8", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT8", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED18", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD9", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT9", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED19", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD10", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT10", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED110", 0, 0, 0);
  }		
  SwingUtil.setColumn(tblSpisak,"IZNMALD11", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT11", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED111", 0, 0, 0);
  }
  SwingUtil.setColumn(tblSpisak,"IZNMALD12", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT12", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED112", 0, 0, 0);
  }
  // The unsuffixed IZNMALD, IZNRABAT and IZNRED1 columns get the same treatment as the monthly
  // ones.
  SwingUtil.setColumn(tblSpisak,"IZNMALD", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"IZNRABAT", 0, 0, 0);
  if (imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.troš.)")) {
		SwingUtil.setColumn(tblSpisak,"IZNRED1", 0, 0, 0);
  }
}
// For the "(Nab. i Iznos-Rabat)" caption, both the N_ and the K_ month sets, including their
// UKUPNO columns, get zero settings; the call order inside the block does not change which columns
// are touched.
if (imeIzvestaja.equalsIgnoreCase("(Nab. i Iznos-Rabat)")) {
/*NABAVNA*/
  SwingUtil.setColumn(tblSpisak,"N_JAN", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_FEB", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_MART", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_APRIL", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_MAJ", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_JUN", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_JUL", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_AVG", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_SEPT", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_OKT", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_NOV", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_DEC", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"N_UKUPNO", 0, 0, 0);
/*KOLICINA*/  
  SwingUtil.setColumn(tblSpisak,"K_JAN", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_FEB", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_MART", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_APRIL", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_MAJ", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_JUN", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_JUL", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_AVG", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_SEPT", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_OKT", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_NOV", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_UKUPNO", 0, 0, 0);
  SwingUtil.setColumn(tblSpisak,"K_DEC", 0, 0, 0);
}
	// The superclass step runs last, after the model is set and every column here has been
	// configured.
	super.configureTable();
	}							

}
