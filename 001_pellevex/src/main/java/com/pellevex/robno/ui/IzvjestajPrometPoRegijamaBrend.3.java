package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Report frame for turnover by region and brand. The west side holds the grouping checkboxes and
 * option radios, and the east side holds the buttons that open the grid reports.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame
{
  private JRadioButton radioKomt;
  private JRadioButton radioPoslovna;
  private JRadioButton radioSifra;
  private JRadioButton radioRedoslijed;
	private JRadioButton radioPutnikKomitent;
	private JRadioButton radioPutnikPromet;
	private JRadioButton radioPutnikKomitent1;
	private JRadioButton radioPutnikPromet1;
  private JCheckBox checkSkla;
  private JCheckBox checkRegija;
  private JCheckBox checkMjesto;
  private JCheckBox checkTrgPutnik;
  private JCheckBox checkKomitent;
  private JCheckBox checkUvoznik;
  private JCheckBox checkProizvodjac;
  private JCheckBox checkDobavljac;
  private JCheckBox checkArtikal;
  private JCheckBox checkGrupa;
  private JCheckBox checkBrend;
  private JCheckBox checkOpisn;
  private JCheckBox checkPodgrupa;
  private JCheckBox checkDokument;
  private JCheckBox checkGodina;
  private List listIzbor;

  protected void layoutComponentsWest(Container aContainer)
  {
    javax.swing.JPanel glavnipanel = createBorderPane();
    javax.swing.JPanel dugmadPrviRed = createGridPane(7,2);
    javax.swing.JPanel panelopcije = createGridPane(3,1);
    // The supplier checkbox is added only when DOBAVLJAC_U_ARTIKLU is on. GridLayout with 7 rows
    // derives its columns as (n+6)/7: 15 boxes give 3 columns, 14 give 2.
    boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
    // GridLayout fills cells row by row, so the order of these adds sets where each box appears.
    dugmadPrviRed.add(checkSkla);
    dugmadPrviRed.add(checkRegija);
    dugmadPrviRed.add(checkArtikal);
    dugmadPrviRed.add(checkMjesto);
    dugmadPrviRed.add(checkBrend);
    dugmadPrviRed.add(checkTrgPutnik);
    dugmadPrviRed.add(checkGrupa);
    dugmadPrviRed.add(checkKomitent);
    dugmadPrviRed.add(checkPodgrupa);
    if (dobavljac_komitent)
    	dugmadPrviRed.add(checkDobavljac);
    dugmadPrviRed.add(checkUvoznik);
    dugmadPrviRed.add(checkOpisn);
    dugmadPrviRed.add(checkProizvodjac);
    dugmadPrviRed.add(checkDokument);
    dugmadPrviRed.add(checkGodina);

    glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);
    glavnipanel.add(listIzbor, BorderLayout.CENTER);

    java.util.ArrayList<JRadioButton> rBtns = new java.util.ArrayList<JRadioButton>();
    rBtns.add(radioKomt);
    rBtns.add(radioPoslovna);
    panelopcije.add(SwingUtil.createRadioGroupPane(rBtns,1,2),BorderLayout.CENTER);

    // A fresh list is built so the second pane gets only the sort pair, not the first pair's
    // buttons as well.
    rBtns = new java.util.ArrayList<JRadioButton>();
    rBtns.add(radioSifra);
    rBtns.add(radioRedoslijed);
    panelopcije.add(SwingUtil.createRadioGroupPane(rBtns,1,2),BorderLayout.CENTER);

    // The four putnik radios are shown only under the TRIGEMA option. Otherwise panelopcije goes
    // south on its own and those radios are never placed.
    boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
    if(opcija_trigma)
    {
    	rBtns = new java.util.ArrayList<JRadioButton>();
    	rBtns.add(radioPutnikKomitent);
    	rBtns.add(radioPutnikPromet);
    	rBtns.add(radioPutnikKomitent1);
    	rBtns.add(radioPutnikPromet1);
    	javax.swing.JPanel pomocniPanel = createFlowPane();
    	// BoxLayout must be built with the same panel it is set on, or layout fails with an error
    	// about sharing.
    	pomocniPanel.setLayout(new javax.swing.BoxLayout(pomocniPanel,BoxLayout.PAGE_AXIS));
    	pomocniPanel.add(panelopcije);
    	pomocniPanel.add(SwingUtil.createRadioGroupPane(rBtns,2,2));
    	glavnipanel.add(pomocniPanel,  BorderLayout.SOUTH);
    }
    else
    	glavnipanel.add(panelopcije, BorderLayout.SOUTH);
    aContainer.add(glavnipanel);
  }
  protected void layoutComponentsEast(Container aContainer)
  {
    javax.swing.JPanel dugmad = createBorderPane();
    // Zero rows gives one column with a row for each added component.
    javax.swing.JPanel dugmadPrviRed = createGridPane(0,1);
    javax.swing.JPanel dugmadDrugiRed = createGridPane(0,1);
    if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7 && Procedure.kor_ovl_apl == 3)
    {
      dugmadPrviRed = createGridPane(6,1);
      dugmadDrugiRed = createGridPane(5,1);
    }
    dugmadPrviRed.add(SwingUtil.createJLabel("Pregled totala", 60, javax.swing.SwingConstants.LEFT,fontLabela.getSize(),bojaLabela));
    // These buttons share the report name and differ only by caption.
    dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijamaBrend")));
    dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijamaBrend")));
    dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijamaBrend")));
    // RUC and purchase-value buttons are left out for authority levels 6, 7 and 3.
    if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3)
    {
      dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijamaBrend")));
      dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni i Iznos-Rabat", "PrometPoRegijamaBrend")));
    }
    // Level 7 gets the RUC button back only when the version is "S", compared case-insensitively.
    if (Procedure.kor_ovl_apl == 7 && Opcije.verzija.equalsIgnoreCase("S"))
    	dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijamaBrend")));
    // Two blank labels add empty rows under the buttons.
    dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));
    dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));

    dugmadDrugiRed.add(SwingUtil.createJLabel("Totali po mjesecima", 60, javax.swing.SwingConstants.LEFT,fontLabela.getSize(),bojaLabela));
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecimaBrend")));
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecimaBrend")));
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecimaBrend")));
    if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3)
    {
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecimaBrend")));
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nab. i Iznos-Rabat)", "PrometPoMjesecimaBrend")));
    }
    if (Procedure.kor_ovl_apl == 7 && Opcije.verzija.equalsIgnoreCase("S"))
    		dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecimaBrend")));
    // The quantities button is shown at every authority level.
    dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKolBrend")));
    if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3)
    {
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nab. iznos+zav.troš.)", "PrometPoMjesecimaNabavniIznosZavTrosBrend")));
      dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznosBrend")));
    }
    dugmad.add(dugmadPrviRed, BorderLayout.WEST);
    dugmad.add(dugmadDrugiRed, BorderLayout.EAST);
    aContainer.add(dugmad);
  }
}
